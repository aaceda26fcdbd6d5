package com.talriren.rsaPackages.BuyRSA.CitrusPlugPlay;

/**
 * The payer part of a TransactionResponse. Nothing reads its fields, so it holds none.
 */
public class TransactionResponseCitrusUser {
}
