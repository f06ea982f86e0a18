/*
 * Builds a lookup table between language codes, filled once in the constructor according to the
 * requested direction. Direction 1 maps a few three-letter codes to two-letter ones; any other
 * value maps two-letter codes and lowercase locale tags such as zh_tw to three-letter codes. As a
 * plain HashMap, a code that is not listed returns null from get, and callers may still add or
 * remove entries afterwards.
 */
package app.ui.misc;

import java.util.HashMap;

public final class LanguageCodeMap extends HashMap<String, String> {

    /*
     * codeType - when 1 then map (key=3-letter code, value=2-letter code) else map (key=2-letter code, value=3-letter code)
     */
    public LanguageCodeMap(int codeType) {
        super();
        // Only 1 selects the three-letter table; 0, negative numbers and every other value fall to
        // the default table.
        switch (codeType) {
            // This table has only eight entries, so most three-letter codes, for example jpn,
            // return null here.
            case 1: {
                put("chi", "zh");    // Chinese

                // zt is also a key in the default table, where it maps back to zht, so zht to zt
                // to zht round-trips.
                put("zht", "zt");
                put("zhe", "ze");
                put("pob", "pb");    // Brazilian Portuguese
                put("por", "pt");    // Portuguese
                put("heb", "he");    // Hebrew
                put("ind", "id");    // Indonesian
                put("eng", "en");    // English
            }
            // Without this break the default entries would also be added, mixing both directions
            // in one map.
            break;

            default: {
                // Keys are lowercase and use an underscore, and lookups are case-sensitive, so a
                // tag such as zh_CN or zh-cn must be normalised to zh_cn first.
                put("zh", "chi");
                put("zh_cn", "chi");
                put("zh_hans", "chi");
                // The tw, hk and hant variants resolve to zht, while plain zh, cn and hans resolve
                // to chi.
                put("zh_tw", "zht");
                put("zh_hk", "zht");
                put("zh_hant", "zht");
                put("zt", "zht");
                put("ja", "jpn");
                put("ko", "kor");
                put("th", "tha");
                put("vi", "vie");
                put("id", "ind");
                // Several keys share one value (id and in, he and iw, pt_br and pb), so this table
                // cannot be inverted without losing keys.
                put("in", "ind"); // deprecated code
                put("ms", "may");
                put("tl", "tgl");
                put("my", "bur");
                put("km", "khm");
                put("lo", "lao");
                put("en", "eng");
                put("es", "spa");
                put("fr", "fre");
                put("de", "ger");
                put("it", "ita");
                put("pt", "por");
                // Brazilian Portuguese gets its own code, pob; plain pt maps to por.
                put("pt_br", "pob");
                put("pb", "pob");
                put("bs", "bos");
                put("ru", "rus");
                put("nl", "dut");
                put("pl", "pol");
                put("sv", "swe");
                put("da", "dan");
                put("no", "nor");
                put("fi", "fin");
                put("cs", "cze");
                put("hu", "hun");
                put("ro", "rum");
                put("bg", "bul");
                put("el", "gre");
                put("hr", "hrv");
                put("sr", "srp");
                put("sk", "slo");
                put("sl", "slv");
                put("lt", "lit");
                put("lv", "lav");
                put("et", "est");
                put("ga", "gle");
                put("mt", "mlt");
                put("is", "ice");
                put("ar", "ara");
                put("he", "heb");
                put("iw", "heb"); // deprecated code
                put("fa", "per");
                put("tr", "tur");
                put("ur", "urd");
                put("hi", "hin");
                put("bn", "ben");
                put("ta", "tam");
                put("te", "tel");
                put("mr", "mar");
                put("gu", "guj");
                put("kn", "kan");
                put("ml", "mal");
                put("pa", "pan");
                put("or", "ori");
                put("as", "asm");
                put("ne", "nep");
                put("si", "sin");
                put("am", "amh");
                put("ti", "tir");
                put("om", "orm");
                put("so", "som");
                put("sw", "swa");
                put("yo", "yor");
                put("ha", "hau");
                put("zu", "zul");
                put("xh", "xho");
                put("af", "afr");
                put("st", "sot");
                put("tn", "tsn");
                put("ts", "tso");
                put("ss", "ssw");
                put("ve", "ven");
                put("nr", "nbl");
                put("eu", "baq");
                put("ca", "cat");
                put("gl", "glg");
                put("cy", "wel");
                put("br", "bre");
                put("gd", "gla");
                put("kw", "cor");
                put("gv", "glv");
                put("mk", "mac");
                put("sq", "alb");
                put("hy", "arm");
                put("ka", "geo");
                put("be", "bel");
                put("uk", "ukr");
                put("tt", "tat");
                put("ba", "bak");
                put("cv", "chv");
                put("ky", "kir");
                put("kk", "kaz");
                put("uz", "uzb");
                put("tg", "tgk");
                put("tk", "tuk");
                put("mn", "mon");
                put("bo", "tib");
                put("dz", "dzo");
                put("ug", "uig");
                put("eo", "epo");
            }
            break;
        }
    }
}
