package store;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Part of the billing stand-ins (stubs/): reads the store catalogue, store_catalog.csv (product
 * id, type inapp or subs, price in micros, currency code), which both billing stand-ins sell from.
 */
public class Catalog {
    public static class Product {
        public final String id;
        public final String type;
        public final long priceMicros;
        public final String currency;

        Product(String id, String type, long priceMicros, String currency) {
            this.id = id;
            this.type = type;
            this.priceMicros = priceMicros;
            this.currency = currency;
        }

        /** The price as a shop shows it, e.g. 990000 micros of USD gives "$0.99". */
        public String formattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(currency));
            return format.format(BigDecimal.valueOf(priceMicros, 6));
        }
    }

    /** The product with this id and type, or null when the catalogue has none. */
    public static Product find(String id, String type) {
        for (Product product : load()) {
            if (product.id.equals(id) && product.type.equals(type)) {
                return product;
            }
        }
        return null;
    }

    private static List<Product> load() {
        List<Product> products = new ArrayList<>();
        try (InputStream input = Catalog.class.getResourceAsStream("/store_catalog.csv")) {
            if (input == null) {
                return products;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",");
                products.add(new Product(fields[0], fields[1], Long.parseLong(fields[2]), fields[3]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("store_catalog.csv cannot be read", e);
        }
        return products;
    }
}
