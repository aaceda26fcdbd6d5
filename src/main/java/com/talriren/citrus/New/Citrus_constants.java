/*
 * Holds public static, non-final string fields for sign-up and sign-in ids and secrets plus a
 * vanity value, read by class name.
 */
package com.talriren.citrus.New;

public class Citrus_constants {
	
	 public static String SIGNUP_ID = "YOUR_SIGNUP_ID";
	  public static String SIGNUP_SECRET = "YOUR_SIGNUP_SECRET";

	  public static String SIGNIN_ID = "YOUR_SIGNIN_ID";
	  public static String SIGNIN_SECRET = "YOUR_SIGNIN_SECRET";

	  public static String VANITY = "YOUR_VANITY";


}
