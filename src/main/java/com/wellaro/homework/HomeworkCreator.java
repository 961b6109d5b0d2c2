/*
 * Collects calculation text in memory and writes it to, or reads it from, text files in a homework
 * folder named after the application on the sdcard. addCalculation only buffers text.
 * createHomework appends the buffer to the running draft, while clearHomework and saveHomework
 * overwrite a file. Every write goes through write, and each write or failed read leaves its
 * outcome in errors for getErrorsHomework to report.
 */
package com.wellaro.homework;

import android.content.Context;

import com.wellaro.tesla.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Homework drafts: text files in the app's homework folder on the sdcard. The running draft is
 * the file "drafthomework.txt" there; the others are drafts saved under a name.
 */
public class HomeworkCreator {
    /**
     * Grows with each addCalculation and is never emptied, so calling createHomework twice appends
     * the whole collected text twice.
     */
    private final StringBuilder calculations = new StringBuilder();
    /**
     * The last outcome: "Saved in <path>" after a write, or the exception text after a failed read
     * or write.
     */
    private String errors = "";

    private File folder(Context context) {
        return new File("/sdcard/" + context.getString(R.string.application_name) + "/homework");
    }

    public void addCalculation(String text) {
        calculations.append(text);
    }

    // Appends what was collected to the draft
    public void createHomework(Context context) {
        write(new File(folder(context), "drafthomework.txt"), calculations.toString(), true);
    }

    public String getHomeworkDraft(Context context) {
        return readHomeworkDraft(context, "drafthomework.txt");
    }

    public String readHomeworkDraft(Context context, String name) {
        File file = new File(folder(context), name);
        // A missing draft reads as empty and leaves errors as it was.
        if (!file.exists())
            return "";
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of file, which ends the loop. The bytes are decoded as
                // UTF-8 only after all are collected, so no character is split across buffers.
                for (int n; (n = in.read(buffer)) > 0; )
                    content.write(buffer, 0, n);
                return content.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            errors = e.toString();
            return "";
        }
    }

    public void clearHomework(Context context) {
        write(new File(folder(context), "drafthomework.txt"), "", false);
    }

    public void saveHomework(Context context, String name, String content) {
        write(new File(folder(context), name), content, false);
    }

    public String getErrorsHomework() {
        return errors;
    }

    private void write(File file, String text, boolean append) {
        try {
            // Creates the homework folder on first use. If that fails, the FileOutputStream below
            // throws an IOException, which is caught and recorded in errors.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file, append);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            errors = "Saved in " + file.getPath();
        } catch (IOException e) {
            errors = e.toString();
        }
    }
}
