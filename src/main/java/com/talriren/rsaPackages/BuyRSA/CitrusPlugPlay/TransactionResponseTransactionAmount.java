package com.talriren.rsaPackages.BuyRSA.CitrusPlugPlay;

/**
 * The amount part of a TransactionResponse. Nothing reads its fields, so it holds none.
 */
public class TransactionResponseTransactionAmount {
}
