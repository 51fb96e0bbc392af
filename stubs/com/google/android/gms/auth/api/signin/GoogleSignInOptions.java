package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions (stubs/): the options a GoogleSignInClient is
 * built with. Only whether the account id was requested is kept.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(false);

    final boolean idRequested;

    private GoogleSignInOptions(boolean idRequested) {
        this.idRequested = idRequested;
    }

    public static final class Builder {
        private boolean idRequested;

        public Builder(GoogleSignInOptions options) {
            this.idRequested = options.idRequested;
        }

        public Builder requestId() {
            idRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idRequested);
        }
    }
}
