/*
 * Keeps the program's settings in two Properties sets stored under a per-user directory beneath
 * the home directory, held by one lazily created shared instance. User settings sit on top of
 * defaults read from a classpath resource, so their getters fall back to the built-in value for
 * any key the user file lacks; protocol header settings have no defaults. The constructor creates
 * the directories and loads both saved files if they are readable. Getters and setters change only
 * memory until a save method writes a set back to its own file or to a chosen one. Importing from
 * another file copies only the keys each set recognises, and the public load and save methods wrap
 * I/O failures in AplikacniVyjimka.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Has only a private constructor; callers reach the shared instance through getInstance.
 */
class AppConfig
{
	/* konstanty definovane v konfiguraci uzivatele */
	private static final String logDirKey = "sgkontrol.gui.adresarLogu";
	/**
	 * These keys and the log directory key above live in userProps; loadUserSettings accepts all
	 * of them except the log directory key.
	 */
	private static final String fileDirKey = "sgkontrol.gui.adresarSouboru";
	private static final String protocolDirKey = "sgkontrol.gui.adresarProtokolu";
	private static final String pdfOpenKey = "sgkontrol.gui.otevreniPdf";

	private static final String protocolFilterKey = "sgkontrol.gui.protokolyFiltr";
	private static final String fileFilterKey = "sgkontrol.gui.souboryFiltr";

	/* konstanty definovane v konfiguraci protokolu */
	private static final String reportNameKey = "sgkontrol.report.nazevkp";
	/**
	 * Header keys live in protocolProps; loadProtocolSettings accepts each of these five.
	 */
	private static final String reportWorkplaceKey = "sgkontrol.report.pracoviste";
	private static final String reportHandlerKey = "sgkontrol.report.vyrizuje";
	private static final String reportPhoneKey = "sgkontrol.report.telefon";
	private static final String reportEmailKey = "sgkontrol.report.email";

	/* konstanty pro podadresare a soubory */
	private static final String defaultPropsName = "default.properties";
	private static final String userHomeKey = "user.home";
	private static final String appDirName = "VZP/SGKontrol";
	private static final String userPropsName = "uzivatelske.properties";
	private static final String protocolPropsName = "protokol.properties";
	private static final String userSettingsTitle = "Uzivatelske nastaveni programu SGKontrol";
	private static final String headerSettingsTitle = "Nastaveni hlaviky protokolu generovanych programem SGKontrol";

	/**
	 * Per-user data directory: the home directory, a separator and appDirName, e.g.
	 * /home/u/VZP/SGKontrol where the separator is '/'; computed once when the class loads.
	 */
	private static final String appDataDir = new StringBuffer().append(System
		.getProperty(userHomeKey)).append(File.separatorChar).append(
		appDirName).toString();

	/** singleton factory metoda */
	public static AppConfig getInstance()
	{
		return ConfigHolder.get();
	}

	/**
	 * User settings layered over the built-in defaults; store writes only entries set on this
	 * object itself, not the inherited defaults.
	 */
	private Properties userProps;
	private Properties protocolProps;

	private File userPropsFile;
	private File protocolPropsFile;
	private File appDir;

	/**
	 * Held only in memory and not backed by any properties file.
	 */
	private String logFileName;

	private AppConfig()
	{
		// Order matters: defaults load before the user file so the user file overrides them, and
		// the protocol directory is created last because its name comes from the merged user
		// settings. Any IOException skips the remaining steps and is only printed to standard
		// error, so construction never throws it.
		try
		{
			// vytvor adresar aplikace: %user.home%\VZP\SGKontrol
			appDir = new File(appDataDir);
			// mkdirs also creates missing parent directories; its result is not checked.
			if (!appDir.exists()) appDir.mkdirs();

			// nacti naprogramovanou konfiguraci
			final Properties defaultProps = new Properties();
			// The resource name is relative, so default.properties is looked up in this class's
			// package on the classpath.
			loadAndClose(defaultProps, this.getClass().getResourceAsStream(
				defaultPropsName));

			// nacti nastaveni uzivatele
			userProps = new Properties(defaultProps);
			userPropsFile = new File(new StringBuffer(appDataDir).append(
				File.separatorChar).append(userPropsName).toString());
			// A missing or unreadable user file is skipped, leaving the defaults in effect.
			if (userPropsFile.exists() && userPropsFile.canRead())
			{
				loadAndClose(userProps, new FileInputStream(userPropsFile));
			}

			// nacti nastaveni hlavicky
			protocolProps = new Properties();
			protocolPropsFile = new File(new StringBuffer(appDataDir).append(
				File.separatorChar).append(protocolPropsName).toString());
			// Without a saved header file the header set stays empty and its getters return null.
			if (protocolPropsFile.exists() && protocolPropsFile.canRead())
			{
				loadAndClose(protocolProps, new FileInputStream(protocolPropsFile));
			}

			// vytvor podadresar protokolu
			File pomDir = new File(new StringBuffer(appDataDir).append(
				File.separatorChar).append(userProps.getProperty(protocolDirKey))
				.toString());
			// The path is the data directory plus the configured protocol directory name, e.g.
			// .../VZP/SGKontrol/reports for a value of reports.
			if (!pomDir.exists()) pomDir.mkdirs();
		}
		catch (final IOException e)
		{
			System.err.println(e.getLocalizedMessage());
		}
	}

	public void restoreDefaults() throws AplikacniVyjimka
	{
		try
		{
			// Loads the defaults straight into userProps, overwriting every key they contain; keys
			// present only in userProps keep their values.
			loadAndClose(userProps, this.getClass().getResourceAsStream(defaultPropsName));
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka("Nelze obnovit základní konfiguraci.", e);
		}
	}

	public void saveUserSettings() throws AplikacniVyjimka
	{
		saveUserSettings(userPropsFile);
	}

	public void saveUserSettings(File vystup) throws AplikacniVyjimka
	{
		try
		{
			// The output file is created or truncated before writing; an IOException is rethrown
			// as AplikacniVyjimka with it as cause.
			storeAndClose(userProps, vystup, userSettingsTitle);
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka("Nelze uložit aktuální konfiguraci.", e);
		}
	}

	public void loadUserSettings(File vstup) throws AplikacniVyjimka
	{
		try
		{
			final Properties props = new Properties();
			loadAndClose(props, new FileInputStream(vstup));
			// Only recognised user keys are copied, so unrelated entries in the imported file are
			// ignored and keys absent from it keep their current values.
			final Enumeration e = props.keys();
			while (e.hasMoreElements())
			{
				final String key = (String) e.nextElement();
				if (isUserSettingKey(key)) userProps.setProperty(key, props
					.getProperty(key));
			}
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka("Nelze načíst konfiguraci.", e);
		}
	}

	public void saveProtocolSettings() throws AplikacniVyjimka
	{
		saveProtocolSettings(protocolPropsFile);
	}

	public void saveProtocolSettings(File vystup) throws AplikacniVyjimka
	{
		try
		{
			storeAndClose(protocolProps, vystup,
				headerSettingsTitle);
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka("Nelze uložit konfiguraci hlavicky.", e);
		}
	}

	public void loadProtocolSettings(File vstup) throws AplikacniVyjimka
	{
		try
		{
			final Properties props = new Properties();
			loadAndClose(props, new FileInputStream(vstup));
			final Enumeration e = props.keys();
			while (e.hasMoreElements())
			{
				final String key = (String) e.nextElement();
				if (isProtocolSettingKey(key)) protocolProps.setProperty(key,
					props.getProperty(key));
			}
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka("Nelze načíst konfiguraci hlavičky.", e);
		}
	}

	private static void loadAndClose(Properties props, InputStream in) throws IOException
	{
		try
		{
			props.load(in);
		}
		finally
		{
			// Runs whether or not loading succeeded, so the stream is closed on both paths.
			if (in != null) in.close();
		}
	}

	private static void storeAndClose(Properties props, File vystup, String title)
		throws IOException
	{
		// The stream is opened before the try, so if opening fails there is nothing to close and
		// the IOException propagates directly.
		final FileOutputStream out = new FileOutputStream(vystup);
		try
		{
			props.store(out, title);
		}
		finally
		{
			out.close();
		}
	}

	private boolean isUserSettingKey(String key)
	{
		// Comparison ignores case.
		if (fileDirKey.equalsIgnoreCase(key)) return true;
		else if (protocolDirKey.equalsIgnoreCase(key)) return true;
		else if (pdfOpenKey.equalsIgnoreCase(key)) return true;
		else if (protocolFilterKey.equalsIgnoreCase(key)) return true;
		else if (fileFilterKey.equalsIgnoreCase(key)) return true;
		else return false;
	}

	private boolean isProtocolSettingKey(String key)
	{
		if (reportNameKey.equalsIgnoreCase(key)) return true;
		else if (reportWorkplaceKey.equalsIgnoreCase(key)) return true;
		else if (reportHandlerKey.equalsIgnoreCase(key)) return true;
		else if (reportPhoneKey.equalsIgnoreCase(key)) return true;
		else if (reportEmailKey.equalsIgnoreCase(key)) return true;
		else return false;
	}

	public String getFileDir()
	{
		return userProps.getProperty(fileDirKey);
	}

	/**
	 * Setters change only the in-memory set; nothing reaches disk until a save call, and
	 * Properties rejects a null value with NullPointerException.
	 */
	public void setFileDir(String fileDir)
	{
		userProps.setProperty(fileDirKey, fileDir);
	}

	public String getProtocolDir()
	{
		return userProps.getProperty(protocolDirKey);
	}

	public void setProtocolDir(String protocolDir)
	{
		userProps.setProperty(protocolDirKey, protocolDir);
	}

	public String getLogDir()
	{
		return userProps.getProperty(logDirKey);
	}

	public void setLogDir(String logDir)
	{
		userProps.setProperty(logDirKey, logDir);
	}

	public String getPdfOpen()
	{
		return userProps.getProperty(pdfOpenKey);
	}

	public void setPdfOpen(String pdfOpen)
	{
		userProps.setProperty(pdfOpenKey, pdfOpen);
	}

	public String getFileFilter()
	{
		return userProps.getProperty(fileFilterKey);
	}

	public String getProtocolFilter()
	{
		return userProps.getProperty(protocolFilterKey);
	}

	public File getAppDir()
	{
		return appDir;
	}

	public String getLogFileName()
	{
		return logFileName;
	}

	public void setLogFileName(String logFileName)
	{
		this.logFileName = logFileName;
	}

	/**
	 * Header getters return null for any field never set or loaded, since protocolProps has no
	 * defaults.
	 */
	public String getReportName()
	{
		return protocolProps.getProperty(reportNameKey);
	}

	public void setReportName(String reportName)
	{
		protocolProps.setProperty(reportNameKey, reportName);
	}

	public String getWorkplace()
	{
		return protocolProps.getProperty(reportWorkplaceKey);
	}

	public void setWorkplace(String workplace)
	{
		protocolProps.setProperty(reportWorkplaceKey, workplace);
	}

	public String getHandler()
	{
		return protocolProps.getProperty(reportHandlerKey);
	}

	public void setHandler(String handler)
	{
		protocolProps.setProperty(reportHandlerKey, handler);
	}

	public String getPhone()
	{
		return protocolProps.getProperty(reportPhoneKey);
	}

	public void setPhone(String phone)
	{
		protocolProps.setProperty(reportPhoneKey, phone);
	}

	public String getEmail()
	{
		return protocolProps.getProperty(reportEmailKey);
	}

	public void setEmail(String email)
	{
		protocolProps.setProperty(reportEmailKey, email);
	}

	private static class ConfigHolder
	{
		static AppConfig get()
		{
			return instance;
		}

		/**
		 * Created when ConfigHolder is first initialised, on the first getInstance call; class
		 * initialisation runs once even with concurrent callers.
		 */
		private final static AppConfig instance = new AppConfig();
	}
}
