/*
 * Resolves a country code to one of three regional realms, or UNKNOWN, using a static table that
 * is filled once when the class loads. Lookups run as a chain: the default locale goes to
 * getRealmForLocale, which takes the locale's country string and hands it to getRealmForCountry,
 * which reads the shared map. A null locale, an unlisted code or a code listed as UNKNOWN all end
 * as UNKNOWN, so no method here returns null. The static block runs before any method can be
 * called, so callers need no setup step.
 */
package com.amazon.alexa.vsk.clientlib;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Instances hold no state of their own; every method reads the one static map, so two instances
 * always give the same answer for the same input.
 */
public class CountryToRealmMapper {

    /**
     * The list of realms.
     */
    public enum Realm {
        NA,
        EU,
        FE,
        /**
         * UNKNOWN is both a value stored in the table and the fallback for misses, so a caller
         * cannot tell a listed code that maps to UNKNOWN from an absent one.
         */
        UNKNOWN
    }

    /**
     * Keys are two-character upper-case strings and lookups are exact HashMap matches, so "us"
     * misses while "US" gives NA. The final modifier fixes only the reference; the map itself is a
     * plain mutable HashMap and is public, so every caller reads the same shared contents.
     */
    public static final Map<String, Realm> countryToRealm;

    static {
        // The 255 is only a starting capacity for the HashMap; the map resizes itself as entries
        // are added, so adding or removing puts below needs no change here.
        countryToRealm = new HashMap <String, Realm> (255);
        // The order of puts has no effect on lookup, since each key's realm is set by its own put;
        // for example "CN" yields NA and "IN" yields EU regardless of which block they sit in. If
        // a code were put twice, the later put would replace the earlier value.
        countryToRealm.put("US", Realm.NA);
        countryToRealm.put("CA", Realm.NA);
        countryToRealm.put("CN", Realm.NA);
        countryToRealm.put("BR", Realm.NA);
        countryToRealm.put("MX", Realm.NA);
        countryToRealm.put("GB", Realm.EU);
        countryToRealm.put("DE", Realm.EU);
        countryToRealm.put("FR", Realm.EU);
        countryToRealm.put("ES", Realm.EU);
        countryToRealm.put("IT", Realm.EU);
        countryToRealm.put("NL", Realm.EU);
        countryToRealm.put("IN", Realm.EU);
        countryToRealm.put("JP", Realm.FE);
        countryToRealm.put("AU", Realm.FE);
        countryToRealm.put("BN", Realm.FE);
        countryToRealm.put("CX", Realm.FE);
        countryToRealm.put("FO", Realm.FE);
        countryToRealm.put("ID", Realm.FE);
        countryToRealm.put("KH", Realm.FE);
        countryToRealm.put("KP", Realm.FE);
        countryToRealm.put("KR", Realm.FE);
        countryToRealm.put("LA", Realm.FE);
        countryToRealm.put("MM", Realm.FE);
        countryToRealm.put("MN", Realm.FE);
        countryToRealm.put("MO", Realm.FE);
        countryToRealm.put("MY", Realm.FE);
        countryToRealm.put("NP", Realm.FE);
        countryToRealm.put("PH", Realm.FE);
        countryToRealm.put("SG", Realm.FE);
        countryToRealm.put("VN", Realm.FE);
        countryToRealm.put("TW", Realm.FE);
        countryToRealm.put("TH", Realm.FE);
        // These three codes are stored with UNKNOWN explicitly, so looking them up gives the same
        // result as looking up a code that is not in the table at all.
        countryToRealm.put("A1", Realm.UNKNOWN);
        countryToRealm.put("A2", Realm.UNKNOWN);
        countryToRealm.put("O1", Realm.UNKNOWN);
        // From here the codes run alphabetically, and none of the codes from the block above is
        // repeated, so each listed country has exactly one put to edit when its realm changes.
        countryToRealm.put("AD", Realm.EU);
        countryToRealm.put("AE", Realm.EU);
        countryToRealm.put("AF", Realm.EU);
        countryToRealm.put("AG", Realm.NA);
        countryToRealm.put("AI", Realm.NA);
        countryToRealm.put("AL", Realm.EU);
        countryToRealm.put("AM", Realm.EU);
        countryToRealm.put("AN", Realm.NA);
        countryToRealm.put("AO", Realm.EU);
        countryToRealm.put("AP", Realm.EU);
        countryToRealm.put("AQ", Realm.NA);
        countryToRealm.put("AR", Realm.NA);
        countryToRealm.put("AS", Realm.FE);
        countryToRealm.put("AT", Realm.EU);
        countryToRealm.put("AW", Realm.NA);
        countryToRealm.put("AX", Realm.EU);
        countryToRealm.put("AZ", Realm.EU);
        countryToRealm.put("BA", Realm.EU);
        countryToRealm.put("BB", Realm.NA);
        countryToRealm.put("BD", Realm.EU);
        countryToRealm.put("BE", Realm.EU);
        countryToRealm.put("BF", Realm.EU);
        countryToRealm.put("BG", Realm.EU);
        countryToRealm.put("BH", Realm.EU);
        countryToRealm.put("BI", Realm.EU);
        countryToRealm.put("BJ", Realm.EU);
        countryToRealm.put("BL", Realm.NA);
        countryToRealm.put("BM", Realm.NA);
        countryToRealm.put("BO", Realm.NA);
        countryToRealm.put("BQ", Realm.NA);
        countryToRealm.put("BS", Realm.NA);
        countryToRealm.put("BT", Realm.EU);
        countryToRealm.put("BV", Realm.NA);
        countryToRealm.put("BW", Realm.EU);
        countryToRealm.put("BY", Realm.EU);
        countryToRealm.put("BZ", Realm.NA);
        countryToRealm.put("CC", Realm.EU);
        countryToRealm.put("CD", Realm.EU);
        countryToRealm.put("CF", Realm.EU);
        countryToRealm.put("CG", Realm.EU);
        countryToRealm.put("CH", Realm.EU);
        countryToRealm.put("CI", Realm.EU);
        countryToRealm.put("CK", Realm.FE);
        countryToRealm.put("CL", Realm.NA);
        countryToRealm.put("CM", Realm.EU);
        countryToRealm.put("CO", Realm.NA);
        countryToRealm.put("CR", Realm.NA);
        countryToRealm.put("CU", Realm.NA);
        countryToRealm.put("CV", Realm.EU);
        countryToRealm.put("CW", Realm.NA);
        countryToRealm.put("CY", Realm.EU);
        countryToRealm.put("CZ", Realm.EU);
        countryToRealm.put("DJ", Realm.EU);
        countryToRealm.put("DK", Realm.EU);
        countryToRealm.put("DM", Realm.NA);
        countryToRealm.put("DO", Realm.NA);
        countryToRealm.put("DZ", Realm.EU);
        countryToRealm.put("EC", Realm.NA);
        countryToRealm.put("EE", Realm.EU);
        countryToRealm.put("EG", Realm.EU);
        countryToRealm.put("EH", Realm.EU);
        countryToRealm.put("ER", Realm.EU);
        countryToRealm.put("ET", Realm.EU);
        // The string key "EU" and the enum constant EU are unrelated except that this put links
        // them; a lookup of "EU" returns Realm.EU only because of this line.
        countryToRealm.put("EU", Realm.EU);
        countryToRealm.put("FI", Realm.EU);
        countryToRealm.put("FJ", Realm.FE);
        countryToRealm.put("FK", Realm.NA);
        countryToRealm.put("FM", Realm.FE);
        countryToRealm.put("FX", Realm.EU);
        countryToRealm.put("GA", Realm.EU);
        countryToRealm.put("GD", Realm.NA);
        countryToRealm.put("GE", Realm.EU);
        countryToRealm.put("GF", Realm.NA);
        countryToRealm.put("GG", Realm.EU);
        countryToRealm.put("GH", Realm.EU);
        countryToRealm.put("GI", Realm.EU);
        countryToRealm.put("GL", Realm.NA);
        countryToRealm.put("GM", Realm.EU);
        countryToRealm.put("GN", Realm.EU);
        countryToRealm.put("GP", Realm.NA);
        countryToRealm.put("GQ", Realm.EU);
        countryToRealm.put("GR", Realm.EU);
        countryToRealm.put("GS", Realm.NA);
        countryToRealm.put("GT", Realm.NA);
        countryToRealm.put("GU", Realm.FE);
        countryToRealm.put("GW", Realm.EU);
        countryToRealm.put("GY", Realm.NA);
        countryToRealm.put("HK", Realm.FE);
        countryToRealm.put("HM", Realm.NA);
        countryToRealm.put("HN", Realm.NA);
        countryToRealm.put("HR", Realm.EU);
        countryToRealm.put("HT", Realm.NA);
        countryToRealm.put("HU", Realm.EU);
        countryToRealm.put("IE", Realm.EU);
        countryToRealm.put("IL", Realm.EU);
        countryToRealm.put("IM", Realm.EU);
        countryToRealm.put("IO", Realm.EU);
        countryToRealm.put("IQ", Realm.EU);
        countryToRealm.put("IR", Realm.EU);
        countryToRealm.put("IS", Realm.EU);
        countryToRealm.put("JE", Realm.EU);
        countryToRealm.put("JM", Realm.NA);
        countryToRealm.put("JO", Realm.EU);
        countryToRealm.put("KE", Realm.EU);
        countryToRealm.put("KG", Realm.EU);
        countryToRealm.put("KI", Realm.FE);
        countryToRealm.put("KM", Realm.EU);
        countryToRealm.put("KN", Realm.NA);
        countryToRealm.put("KW", Realm.EU);
        countryToRealm.put("KY", Realm.NA);
        countryToRealm.put("KZ", Realm.EU);
        countryToRealm.put("LB", Realm.EU);
        countryToRealm.put("LC", Realm.NA);
        countryToRealm.put("LI", Realm.EU);
        countryToRealm.put("LK", Realm.EU);
        countryToRealm.put("LR", Realm.EU);
        countryToRealm.put("LS", Realm.EU);
        countryToRealm.put("LT", Realm.EU);
        countryToRealm.put("LU", Realm.EU);
        countryToRealm.put("LV", Realm.EU);
        countryToRealm.put("LY", Realm.EU);
        countryToRealm.put("MA", Realm.EU);
        countryToRealm.put("MC", Realm.EU);
        countryToRealm.put("MD", Realm.EU);
        countryToRealm.put("ME", Realm.EU);
        countryToRealm.put("MF", Realm.NA);
        countryToRealm.put("MG", Realm.EU);
        countryToRealm.put("MH", Realm.FE);
        countryToRealm.put("MK", Realm.EU);
        countryToRealm.put("ML", Realm.EU);
        countryToRealm.put("MP", Realm.FE);
        countryToRealm.put("MQ", Realm.NA);
        countryToRealm.put("MR", Realm.EU);
        countryToRealm.put("MS", Realm.NA);
        countryToRealm.put("MT", Realm.EU);
        countryToRealm.put("MU", Realm.EU);
        countryToRealm.put("MV", Realm.EU);
        countryToRealm.put("MW", Realm.EU);
        countryToRealm.put("MZ", Realm.EU);
        // The string key "NA" maps to Realm.EU, not Realm.NA: map keys are country strings and
        // enum names are realm labels, so a key that spells an enum name says nothing about its
        // value.
        countryToRealm.put("NA", Realm.EU);
        countryToRealm.put("NC", Realm.FE);
        countryToRealm.put("NE", Realm.EU);
        countryToRealm.put("NF", Realm.FE);
        countryToRealm.put("NG", Realm.EU);
        countryToRealm.put("NI", Realm.NA);
        countryToRealm.put("NO", Realm.EU);
        countryToRealm.put("NR", Realm.FE);
        countryToRealm.put("NU", Realm.FE);
        countryToRealm.put("NZ", Realm.FE);
        countryToRealm.put("OM", Realm.EU);
        countryToRealm.put("PA", Realm.NA);
        countryToRealm.put("PE", Realm.NA);
        countryToRealm.put("PF", Realm.FE);
        countryToRealm.put("PG", Realm.FE);
        countryToRealm.put("PK", Realm.EU);
        countryToRealm.put("PL", Realm.EU);
        countryToRealm.put("PM", Realm.NA);
        countryToRealm.put("PN", Realm.FE);
        countryToRealm.put("PR", Realm.NA);
        countryToRealm.put("PS", Realm.EU);
        countryToRealm.put("PT", Realm.EU);
        countryToRealm.put("PW", Realm.FE);
        countryToRealm.put("PY", Realm.NA);
        countryToRealm.put("QA", Realm.EU);
        countryToRealm.put("RE", Realm.EU);
        countryToRealm.put("RO", Realm.EU);
        countryToRealm.put("RS", Realm.EU);
        countryToRealm.put("RU", Realm.EU);
        countryToRealm.put("RW", Realm.EU);
        countryToRealm.put("SA", Realm.EU);
        countryToRealm.put("SB", Realm.FE);
        countryToRealm.put("SC", Realm.EU);
        countryToRealm.put("SD", Realm.EU);
        countryToRealm.put("SE", Realm.EU);
        countryToRealm.put("SH", Realm.EU);
        countryToRealm.put("SI", Realm.EU);
        countryToRealm.put("SJ", Realm.EU);
        countryToRealm.put("SK", Realm.EU);
        countryToRealm.put("SL", Realm.EU);
        countryToRealm.put("SM", Realm.EU);
        countryToRealm.put("SN", Realm.EU);
        countryToRealm.put("SO", Realm.EU);
        countryToRealm.put("SR", Realm.NA);
        countryToRealm.put("SS", Realm.EU);
        countryToRealm.put("ST", Realm.EU);
        countryToRealm.put("SV", Realm.NA);
        countryToRealm.put("SX", Realm.NA);
        countryToRealm.put("SY", Realm.EU);
        countryToRealm.put("SZ", Realm.EU);
        countryToRealm.put("TC", Realm.NA);
        countryToRealm.put("TD", Realm.EU);
        countryToRealm.put("TF", Realm.NA);
        countryToRealm.put("TG", Realm.EU);
        countryToRealm.put("TJ", Realm.EU);
        countryToRealm.put("TK", Realm.FE);
        countryToRealm.put("TL", Realm.EU);
        countryToRealm.put("TM", Realm.EU);
        countryToRealm.put("TN", Realm.EU);
        countryToRealm.put("TO", Realm.FE);
        countryToRealm.put("TR", Realm.EU);
        countryToRealm.put("TT", Realm.NA);
        countryToRealm.put("TV", Realm.FE);
        countryToRealm.put("TZ", Realm.EU);
        countryToRealm.put("UA", Realm.EU);
        countryToRealm.put("UG", Realm.EU);
        countryToRealm.put("UM", Realm.FE);
        countryToRealm.put("UY", Realm.NA);
        countryToRealm.put("UZ", Realm.EU);
        countryToRealm.put("VA", Realm.EU);
        countryToRealm.put("VC", Realm.NA);
        countryToRealm.put("VE", Realm.NA);
        countryToRealm.put("VG", Realm.NA);
        countryToRealm.put("VI", Realm.NA);
        countryToRealm.put("VU", Realm.FE);
        countryToRealm.put("WF", Realm.FE);
        countryToRealm.put("WS", Realm.FE);
        countryToRealm.put("YE", Realm.EU);
        countryToRealm.put("YT", Realm.EU);
        countryToRealm.put("ZA", Realm.EU);
        countryToRealm.put("ZM", Realm.EU);
        countryToRealm.put("ZW", Realm.EU);
    }

    /**
     * Returns the realm for the default locale or UNKNOWN if
     * it cannot be determined.
     */
    public Realm getDefaultRealm() {
        // Locale.getDefault() is read on every call rather than cached, so if the JVM default
        // locale changes between calls the result follows it; for example a default of en_US gives
        // country "US" and so NA.
        return getRealmForLocale(Locale.getDefault());
    }

    /**
     * Returns the realm for the given locale or UNKNOWN if
     * it cannot be determined.
     */
    public Realm getRealmForLocale(final Locale locale) {
        // A null locale short-circuits to UNKNOWN without touching the map. Otherwise only the
        // country part of the locale matters and its language is ignored: Locale.JAPAN gives "JP"
        // and so FE, while a locale pairing French with country "CA" gives NA.
        return locale != null ? getRealmForCountry(locale.getCountry()) :
            Realm.UNKNOWN;
    }

    /**
     * Returns the realm for the country or UNKNOWN if
     * it cannot be determined.
     */
    public Realm getRealmForCountry(final String country) {
        // HashMap.get returns null for any key it does not hold, including a null country string,
        // so both an unlisted code such as "ZZ" and a null argument reach the null check below.
        // Matching is case-sensitive, so "gb" misses even though "GB" maps to EU.
        Realm realm = countryToRealm.get(country);
        // Turning a null result into UNKNOWN is what lets every public method promise a non-null
        // Realm; callers test for UNKNOWN instead of null, and this is the one place that mapping
        // happens for map misses.
        return realm == null ? Realm.UNKNOWN : realm;
    }
}
