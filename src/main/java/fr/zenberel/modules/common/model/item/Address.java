package fr.zenberel.modules.common.model.item;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A postal address of an item.
 */
public class Address implements Serializable {

    private String street;
    private String zipCode;
    private String city;

    public String getStreet() {
        return street;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    /** "street, zip city", leaving out the missing parts. */
    public String toFormattedString() {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(street)) {
            parts.add(street);
        }
        String town = TextUtils.join(" ", nonEmpty(zipCode, city));
        if (!town.isEmpty()) {
            parts.add(town);
        }
        return TextUtils.join(", ", parts);
    }

    private static List<String> nonEmpty(String... values) {
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                result.add(value);
            }
        }
        return result;
    }
}
