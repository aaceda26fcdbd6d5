// Stand-in for AndroidAnnotations 3.3.2's HasViews: findViewById is generic from API 26 on, and the
// generated classes must still implement it (this source wins over the jar's class).
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
