/*
 * Picks the asset file name matching the device's default language, falling back to Skeleton.xml
 * when no such file exists or the asset listing fails.
 */
package com.wellaro.tool;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class tool {

    public String GetLanguageSkeleton(Context context)
    {
        String fileNameStr = "";
        String pfLng = Locale.getDefault().getLanguage();
        try
        {
            // Only the root of the assets folder is listed, so files in subfolders are never
            // matched.
            String files[] = context.getAssets().list("");
            List file = Arrays.asList(files);
            String presentInFile = pfLng;
            // For a German default locale the language is "de", so this looks for Skeleton_de.xml.
            if(file.contains("Skeleton_"+presentInFile+".xml"))
            {
                fileNameStr = "Skeleton_"+presentInFile+".xml";
            }
            else
            {
                fileNameStr = "Skeleton.xml";
            }
        }
        catch (IOException error)
        {
            fileNameStr = "Skeleton.xml";
        }
        return fileNameStr;
    }
}
