/*
 * Declares no members and holds no state or behaviour.
 */
package com.talriren;

public class ServiceRideModel {
}
