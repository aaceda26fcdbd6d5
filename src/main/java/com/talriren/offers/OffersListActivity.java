/*
 * Declares an empty class in the offers package with no members.
 */
package com.talriren.offers;

public class OffersListActivity {
}
