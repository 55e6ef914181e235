/*
 * Swing file-chooser filter that accepts a file when its whole name matches a case-insensitive
 * regular expression, and always accepts directories so the user can still browse into them; the
 * description is the label the chooser shows.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

public class FiltrSouboru extends FileFilter {

    private final Pattern pattern;
    private final String description;

    public FiltrSouboru(String sregexp, String description) {
        pattern = Pattern.compile(sregexp, Pattern.CASE_INSENSITIVE);
        this.description = description;
    }

    @Override
	public boolean accept(File f) {
        return pattern.matcher(f.getName()).matches() || f.isDirectory();
    }

    @Override
	public String getDescription() {
        return description;
    }
}
