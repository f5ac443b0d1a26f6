/*
 * Holds the application-wide state and startup sequence of the mailer as statics. The current
 * project folder is shared here. Getters for the SMTP and template settings first make the
 * matching panel write into that folder, then build a model from it. Static initialisers register
 * the startup steps in a fixed order and build the window title from the inherited version and
 * build values.
 */
package com.ixrofen.unimailer;

import com.ixrofen.framework.ApplicationMain;
import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.step.ClassInstanceStep;
import com.ixrofen.framework.step.InterfaceBuilderStep;
import com.ixrofen.framework.step.SplashScreenApplicationStep;
import com.ixrofen.framework.ui.toolkit.BrowserCaller;
import com.ixrofen.unimailer.config.ui.ConfigPanel;
import com.ixrofen.unimailer.main.step.FrameBuildingStep;
import com.ixrofen.unimailer.main.step.LookAndFeelApplicationStep;
import com.ixrofen.unimailer.main.step.ModelStep;
import com.ixrofen.unimailer.main.step.ProjectStep;
import com.ixrofen.unimailer.model.SMTPConfigModel;
import com.ixrofen.unimailer.model.TemplateModel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerActionBuilder;

import java.awt.Color;
import java.io.File;

/**
 * Container of the UniMail Application
 */

public class UniMailerApplicationModel extends ApplicationModel {

    public static final String LAST_PROJECT_PREF = "lastproject";

	/**
	 * Set by the constructor, so it points to the most recently built instance; init() creates
	 * one.
	 */
	public static UniMailerApplicationModel ACCESSOR = null;
	/**
	 * Stays null until a project is set, and the SMTP and template getters throw while it is null.
	 */
	private static File currentProjectPath;

	public UniMailerApplicationModel() {
		ACCESSOR = this;
	}

	public static void setCurrentProjectPath(File currentProjectPath) {
		UniMailerApplicationModel.currentProjectPath = currentProjectPath;
	}

	public static File getCurrentProjectPath() {
		return currentProjectPath;
	}


	/**
	 * Get the current SMTP used by the application
	 */
	public static SMTPConfigModel getSMTPConfig() throws Exception {
		if (currentProjectPath == null)
			throw new Exception("No project ?");
		 // The panel writes into the project folder before a new model is built from that same
		 // folder. The order matters if the model reads what the panel just wrote.
		 ConfigPanel.ACCESSOR.write(currentProjectPath);
		return new SMTPConfigModel(currentProjectPath);
	}

	/**
	 * If we need to enbed inline MailResource instance
	 */
	public static boolean canEmbedImage() {
		// Falls back to true when no "embeddingImage" preference exists in the "mailing" group.
		return Preferences.getPreference(
			"mailing",
			"embeddingImage",
			true
		);
	}

	/**
	 * Get the current Template used by the application
	 */
	public static TemplateModel getTemplate() throws Exception {
		if (currentProjectPath == null)
			throw new Exception("No project ?");
		 TemplatePanel.ACCESSOR.write(currentProjectPath);
		return new TemplateModel(currentProjectPath);
	}


	public static void main(String[] args) {
		ApplicationMain.main(args);
	}

	public static void init() {
		new UniMailerApplicationModel();
	}

	public static Color TABLE_SPEC_BACKGROUND = new Color(190,190,250);
	public static Color TABLE_SPEC_BACKGROUND2 = new Color(210,210,250);
	public static Color TABLE_SPEC_BACKGROUND3 = new Color(200,200,200);
	public static Color TABLE_SPEC_BACKGROUND4 = new Color(230,230,255);
	public static Color TABLE_SPEC_BACKGROUND5 = Color.WHITE;

	public static Color TABLE_SPEC_FOREGROUND = Color.BLACK;

	/**
	 * Default EMail checking expression
	 */
	public static String DEFAULT_EMAIL_SYNTAX =
		"^[0-9a-zA-Z_\\.\\-]+@[0-9a-zA-Z_\\.\\-]+?\\.[a-zA-Z]{2,}$";

    static {

		// Startup steps are registered in this order: look and feel, interface, models, splash
		// screen, project, Mac handler, then frame.
		addApplicationStep(new LookAndFeelApplicationStep());

        addApplicationStep(
                new InterfaceBuilderStep(
                        new UniMailerActionBuilder()
                )
        );

		addApplicationStep( new ModelStep() );

        addApplicationStep(new SplashScreenApplicationStep(
                "images/logo.png",
                -1
        )
        );

		addApplicationStep( new ProjectStep() );

        // The handler class is named by a string rather than referenced, so this file has no
        // compile-time dependency on the Mac-only classes it uses.
        addApplicationStep(
            new ClassInstanceStep(
                // For mac os, user file reference
                "com.ixrofen.unimailer.MacDocumentHandler",
                true
            )
        );

        addApplicationStep(
                new FrameBuildingStep()
        );

    }


	/**
	 * Display the UniMailer web site
	 */
	public static void showSite() {
		BrowserCaller.displayURL( PRODUCT_URL );
	}


	private static String title;

	public static void setTitle(String title) {
		UniMailerApplicationModel.title = title;
	}

	public static String getTitle() {
		return title;
	}

	static {
		// Runs at class initialisation, after the step block above. A later setTitle call replaces
		// this value.
		title = "UniMailer "
			+ getAppVersion()
			+ " - build " + BUILD;
	}

}
