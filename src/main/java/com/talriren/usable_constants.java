package com.talriren;

/**
 * App links that open the road-side assistance packages on the home screen (MainActivity's
 * intent filter takes them).
 */
public class usable_constants {
    public static String[] rsa_links = {"https://talriren.example.com/rsa", "talriren://rsa"};
}
