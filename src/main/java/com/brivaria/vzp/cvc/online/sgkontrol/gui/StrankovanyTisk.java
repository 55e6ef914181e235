/*
 * Splits plain text into fixed-width printed lines and pages for the Java print API, acting as
 * both the Pageable and the Printable of every page. The constructor measures a monospaced font on
 * the given Graphics, wraps each input line to the width of the imageable area, and computes lines
 * per page and the page count. print then draws one page's slice of those lines. Every page uses
 * the single PageFormat passed in.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class StrankovanyTisk implements Pageable, Printable {
	
	public static String FONT = "Monospaced";
	public static int FONT_VELIKOST = 10;
	public static int FONT_STYL = Font.PLAIN;
	public static float RADKOVANI = 1.1f;
	private PageFormat pageFormat;
	private List<String> lines;
	private Font font;
	private int lineHeight;
	private int linesPerPage;
	private int pageCount;
	private int charsPerLine = 75;
	private int ascent = -1;
	
	public StrankovanyTisk(final String text, final PageFormat pf, final Graphics gc) throws IOException {
		this (new StringReader(text), pf, gc);
	}
	
	public StrankovanyTisk(final Reader reader, final PageFormat pf, final Graphics gc) throws IOException {
		pageFormat = pf;
		font = new Font(FONT, FONT_STYL, FONT_VELIKOST);
		// Line height in points is the font size times the spacing: 10 × 1.1 gives 11.
		lineHeight = (int)(FONT_VELIKOST * RADKOVANI);
		final FontMetrics fm = gc.getFontMetrics(font);
		// Width is counted in 'M' widths: a 451-point imageable width with 6-point characters
		// gives floor(75.2) = 75.
		charsPerLine = (int) Math.floor(pf.getImageableWidth() / fm.charWidth('M'));

		final BufferedReader br = new BufferedReader(reader);
		String line;
		lines = new ArrayList<String>();
		while ( (line = br.readLine()) != null) {
			// Tabs become four spaces and other whitespace one space before wrapping. An empty
			// line yields one empty entry, so blank lines are kept in the print.
			line = line.replaceAll("\\t", "    ");
			line = line.replaceAll("[\\n\\r]", "");
			line = line.replaceAll("\\s", " ");
			// A 160-character line at 75 per line gives ceil(2.13) = 3 pieces, 0–75, 75–150 and
			// 150–160; an empty line still gives one piece.
			final int newLinesCount = Math.max(1, (int) Math.ceil((double) line.length() / charsPerLine));
			for (int posun=1; posun <= newLinesCount; posun++) {
				lines.add(line.substring(
						(posun-1) * charsPerLine, 
						Math.min(posun * charsPerLine, line.length())));
			}
		}

		linesPerPage = (int) Math.floor(pf.getImageableHeight() / lineHeight);
		// A 648-point height / 11 gives 58 lines per page; 120 lines give (119 / 58) + 1 = 3
		// pages, and empty text gives (-1 / 58) + 1 = 1 page.
		pageCount= ((lines.size() - 1) / linesPerPage) + 1;
		
	}

	public int getNumberOfPages() {
		return pageCount;
	}

	public PageFormat getPageFormat(int index) {
		return pageFormat;
	}

	public Printable getPrintable(int index) {
		return this;
	}

	public int print(Graphics g, PageFormat pf, int index) {
		// Returning NO_SUCH_PAGE for an index outside 0 to pageCount-1 tells the print system the
		// document has ended.
		if (index < 0 | index >= pageCount) {
			return Printable.NO_SUCH_PAGE;
		}

		// Ascent is measured on the first printer Graphics and cached, so every baseline is the
		// line's top plus this ascent.
		if (ascent == -1) {
			FontMetrics fm = g.getFontMetrics(font);
			ascent = fm.getAscent();
		}
		
		// The imageable area is cleared to white before any text is drawn.
		g.setColor(Color.white);
		g.fillRect((int) pf.getImageableX(), (int) pf.getImageableY(),
				(int) pf.getImageableWidth(), (int) pf.getImageableHeight());
		
		g.setFont(this.font);
		g.setColor(Color.black);
		
		int startIndex, endIndex;
		startIndex = index * linesPerPage;
		endIndex = startIndex + linesPerPage - 1;
		if (endIndex >= lines.size()) endIndex = lines.size() - 1;
		
		int xpos = (int) pf.getImageableX(), ypos = (int) pf.getImageableY();
		
		int y = ypos + ascent;
		for (int j=startIndex; j<=endIndex; j++) {
			final String rad = lines.get(j);
			
			// Empty lines are not drawn but still move y down, so blank lines keep their space.
			if (rad.length() > 0) {
				g.drawString(rad, xpos, y);
			}
			y = y + lineHeight;
		}
		
		return Printable.PAGE_EXISTS;
	}
}
