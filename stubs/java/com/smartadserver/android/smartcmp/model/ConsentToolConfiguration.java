// Stand-in for the Smart AdServer consent tool (com.smartadserver.android.smartcmp), which the registry does not serve.
// The consent tool's texts, given as 22 string resource ids in the order the tool reads them.
package com.smartadserver.android.smartcmp.model;

import android.content.Context;

public class ConsentToolConfiguration {

    private final int[] stringResources;

    public ConsentToolConfiguration(Context context,
            int stringRes1,
            int stringRes2,
            int stringRes3,
            int stringRes4,
            int stringRes5,
            int stringRes6,
            int stringRes7,
            int stringRes8,
            int stringRes9,
            int stringRes10,
            int stringRes11,
            int stringRes12,
            int stringRes13,
            int stringRes14,
            int stringRes15,
            int stringRes16,
            int stringRes17,
            int stringRes18,
            int stringRes19,
            int stringRes20,
            int stringRes21,
            int stringRes22) {
        stringResources = new int[] {stringRes1, stringRes2, stringRes3, stringRes4, stringRes5, stringRes6, stringRes7, stringRes8, stringRes9, stringRes10, stringRes11, stringRes12, stringRes13, stringRes14, stringRes15, stringRes16, stringRes17, stringRes18, stringRes19, stringRes20, stringRes21, stringRes22};
    }
}
