/*
 * Receives one ready value at a time: text, a Date, a path string or a File.
 */
package com.alnedex.hmreader.app.mine.view;

import java.io.File;
import java.util.Date;

public interface DataCallback {
    void onTextReady(String text);
    void onDateReady(Date date);
    void onPathReady(String path);
    void onFileReady(File file);
}
