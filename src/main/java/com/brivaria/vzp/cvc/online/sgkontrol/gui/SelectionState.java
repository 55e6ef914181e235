/*
 * Holds one shared, mutable record of what the user has picked for the program's actions: a single
 * file, an array of files and a status text that starts as the no-file message. setStatus accepts
 * any string, and the constants supply the usual texts. The instance is created lazily through a
 * holder class, and the array is stored and returned as the same reference.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.io.File;

/** Pomocna trida pro ulozeni stavu vyberu souboru pro akce programu.
 *
 */
class SelectionState
{
	public static final String NO_FILE_SELECTED = "Není vybrán soubor";
	public static final String NOT_CHECKED = "Nekontrolováno";
	public static final String CHECKED = "Zkontrolováno";
	public static final String CHECK_ERROR = "Chyba kontroly";
	public static final String IN_PROGRESS = "Probíhá zpracování";

	private File[] selectedFiles;

	private String statusText = NO_FILE_SELECTED;
	private File selectedFile;

	private SelectionState()
	{}

	public static SelectionState getInstance()
	{
		return SelectionHolder.get();
	}

	public String getStatus()
	{
		return statusText;
	}

	public void setStatus(String statusText)
	{
		this.statusText = statusText;
	}

	public File getSelectedFile()
	{
		return selectedFile;
	}

	public void setSelectedFile(File selectedFile)
	{
		this.selectedFile = selectedFile;
	}

	public File[] getSelectedFiles()
	{
		return selectedFiles;
	}

	public void setSelectedFiles(File[] selectedFiles)
	{
		this.selectedFiles = selectedFiles;
	}

	private static class SelectionHolder
	{
		static SelectionState get()
		{
			return instance;
		}

		/**
		 * Created on the first getInstance call, when SelectionHolder is initialised.
		 */
		private final static SelectionState instance = new SelectionState();
	}
}
