/*
 * Three whole-string regex checks for URLs, each case-insensitive through (?i).
 */
package com.example.wallpaper.core.util;

import java.util.regex.Pattern;

/**
 * 网址校验：普通 http/https/ftp 网址、特殊协议（file、about、javascript、data、content）、
 * 以及允许用户名、IP、端口和非 ASCII 域名的宽松写法。都不符合时调用方补 "http://"。
 */
public class AccountValidatorUtil {
    private static final Pattern URL = Pattern.compile("^(?i)(https?|ftp)://[\\w-]+(\\.[\\w-]+)*(:\\d+)?([/?#]\\S*)?$");
    private static final Pattern URL_SPECIAL = Pattern.compile("^(?i)(file|about|javascript|data|content):\\S*$");
    /**
     * Loose form: an optional part ending in @, then a host of any characters except whitespace
     * and / ? # : @, then a port of one to five digits.
     */
    private static final Pattern URL_PCRE = Pattern.compile("^(?i)(https?|ftp)://(\\S+@)?[^\\s/?#:@]+(:\\d{1,5})?([/?#]\\S*)?$");

    public static boolean isUrl(String url) {
        return URL.matcher(url).matches();
    }

    public static boolean isUrlSpecial(String url) {
        return URL_SPECIAL.matcher(url).matches();
    }

    public static boolean isUrlPcre(String url) {
        return URL_PCRE.matcher(url).matches();
    }
}
