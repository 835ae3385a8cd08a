/*
 * Rewrites a game's options.txt under external storage so its two skin settings point at a custom
 * skin. It reports whether that rewrite succeeded.
 */
package com.prirarel.pokeskins.Utills;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

public class MinecraftConfigUtils {

    /**
     * Resolves to games/com.mojang/minecraftpe/options.txt under the external storage root.
     */
    public static final File optionsFile =
            new File(Environment.getExternalStorageDirectory() + File.separator + "games"+
            File.separator + "com.mojang" + File.separator +
            "minecraftpe", "options.txt");
    private static Boolean optionsFileExists () {
        return optionsFile.exists();
    }
    /**
     * Despite only being a check by name, this rewrites the file. It returns false if the file is
     * absent, and never creates it.
     */
    public static Boolean isConfigured () {
        if (!optionsFileExists())
        return false;
        try {
            ArrayList<String> mclines = new ArrayList<String>();
            Scanner sc = new Scanner(optionsFile);
            // Every line is buffered in memory first, because opening the PrintWriter below
            // truncates the file before anything is written.
            while (sc.hasNextLine()) {
                String next = sc.nextLine();
                // Prefixes are matched case-insensitively, but the replacement is always written
                // in this exact casing. For example, "GAME_SKINTYPEFULL:Steve" becomes
                // "game_skintypefull:Standard_Custom".
                if (next.toLowerCase().startsWith("game_skintypefull:")) {
                    next = "game_skintypefull:Standard_Custom";
                }
                else if (next.toLowerCase().startsWith("game_lastcustomskinnew:")) {
                    next = "game_lastcustomskinnew:Standard_Custom";
                }
                mclines.add(next);
            }
            sc.close();
            PrintWriter pw = new PrintWriter(optionsFile.getAbsolutePath());
            for(int i = 0; i <mclines.size();i++)
            {
                // Every line, including the last, gets a "\n" terminator regardless of the file's
                // original line endings.
                pw.write(mclines.get(i) + "\n");
            }
            pw.close();
        } catch (IOException e) {
            // Covers FileNotFoundException from either Scanner or PrintWriter.
            return false;
        }
        return true;
    }
}
