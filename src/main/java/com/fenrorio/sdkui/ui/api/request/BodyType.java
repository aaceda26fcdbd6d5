/*
 * Tags a RequestBody's content so the dispatcher knows how to turn it into a string.
 */
package com.fenrorio.sdkui.ui.api.request;

public enum BodyType {
    STRING,
    JSON,
    IMAGE
}
