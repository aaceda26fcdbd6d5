/*
 * Empty payload for view requests that need no input values.
 */
package com.talriren.userCars;

public class BlankParams {
}
