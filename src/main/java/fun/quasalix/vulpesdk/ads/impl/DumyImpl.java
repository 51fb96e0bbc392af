/*
 * Empty AdBase subclass; all ad calls use AdBase's inherited behavior.
 */
package fun.quasalix.vulpesdk.ads.impl;

import fun.quasalix.vulpesdk.ads.AdBase;

public class DumyImpl extends AdBase {
}
