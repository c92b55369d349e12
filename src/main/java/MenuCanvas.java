/*
 * Draws and drives the game's front-end menus: a main menu, a help menu with two submenus,
 * scrollable help pages read from text resources, and an about panel. A single integer screen
 * state picks which branch of paint draws and how keyPressed reads each key. Each key handler
 * changes that state or a selection index and then asks for a repaint. Choosing a main-menu item
 * hands its index to the game's handleCommand, while all help navigation stays inside this canvas.
 * loadImages must run before the canvas is painted, and releaseImages drops the images and any
 * loaded help text again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {

	// 0 main menu, 1 help menu, 2 help text, 3 how-to-play topics,
	// 4 topic text, 5 about, 6 hints menu, 7 hint text
	private int screenState = 0;

	/**
	 * The position of each entry is the command number passed to handleCommand, and keyPressed
	 * treats index 1 as the resume entry, so this order must stay in step with both.
	 */
	private static final String MENU_ITEMS[] = { "New Game", "Resume Game",
			"Settings", "Help & Poker Rules", "About", "Exit" };
	/**
	 * Y of the first main-menu row; each later row sits lower by the pixel font's line height plus
	 * itemSpacing.
	 */
	private int mainMenuTopY = 72;

	/**
	 * Same role as mainMenuTopY, for the help, how-to-play and hints menus.
	 */
	private int helpMenuTopY = 60;
	private int itemSpacing = 6;

	private UiResources resources = null;

	private TexasHoldEm game = null;

	public Image menuBackground = null;

	public Image panelImage = null;

	private Image titleOverlay = null;

	private Image helpOverlay = null;

	private Image howToOverlay = null;

	private Image hintsOverlay = null;

	private Image scrollImage = null;

	/**
	 * Off until enableResume is called; while off, up/down navigation on the main menu jumps over
	 * index 1.
	 */
	private boolean resumeEnabled = false;

	private int selectedMenuIndex = 0;

	/**
	 * helpTopicIndex, infoMenuIndex and tipsIndex are never reset on leaving a screen, so a menu
	 * reopens with its last entry highlighted.
	 */
	private int helpTopicIndex = 0;

	private int infoMenuIndex = 0;

	private int tipsIndex = 0;

	/**
	 * Text of the current help page split into display lines; paint and scrolling read it in
	 * states 2, 4 and 7, so it is filled before any of those states is entered.
	 */
	private String[] wrappedHelpLines = null;

	private String helpText = null;

	/**
	 * Number of wrapped lines shown at once; scrollOffset is the index of the first shown line and
	 * stays between 0 and the line count minus this value.
	 */
	private int visibleLineCount = 12;

	private int scrollOffset = 0;

	/**
	 * Parallel to HELP_FILES: topic i is read from file i.
	 */
	private static final String HELP_TOPICS[] = { "Objective", "Pre-Flop",
			"The Flop", "The Turn", "The River", "Hand Rankings", "Kickers" };

	private static final String HELP_FILES[] = { "/help/objective.txt",
			"/help/preflop.txt", "/help/flop.txt", "/help/turn.txt",
			"/help/river.txt", "/help/hand_ranks.txt", "/help/kickers.txt" };

	private static final String INFO_MENU[] = { "How To Play", "Controls",
			"Settings", "Poker Lingo", "Hints & Tips" };

	/**
	 * Parallel to INFO_MENU; entries 0 and 4 are null because those items open the how-to-play and
	 * hints submenus instead of a page.
	 */
	private static final String INFO_FILES[] = { null, "/help/controls.txt",
			"/help/settings.txt", "/help/lingo.txt", null };

	private static final String TIPS_MENU[] = { "Player Types",
			"Starting Hands", "5 Worst Starting Hands",
			"Tips to Improve Your Game" };

	/**
	 * Parallel to TIPS_MENU: entry i is read from file i.
	 */
	private static final String TIPS_FILES[] = { "/help/player_types.txt",
			"/help/starting_hands.txt", "/help/worst_hands.txt",
			"/help/game_tips.txt" };

	public MenuCanvas(TexasHoldEm game, UiResources resources) {
		// Full screen mode gives the canvas the whole display for the background and overlays.
		this.setFullScreenMode(true);
		this.resources = resources;
		this.game = game;
		selectedMenuIndex = 0;
	}

	/**
	 * Loads every image that paint draws; it must run before the canvas is painted.
	 */
	public final void loadImages() {
		menuBackground = UiResources.loadImage("/menubg.png");
		panelImage = UiResources.loadImage("/panel_large_green.png");
		titleOverlay = UiResources.loadImage("/title_overlay.png");
		helpOverlay = UiResources.loadImage("/help_overlay.png");
		hintsOverlay = UiResources.loadImage("/hints_overlay.png");
		howToOverlay = UiResources.loadImage("/howto_overlay.png");
		scrollImage = UiResources.loadImage("/scroll.png");
	}

	/**
	 * Drops the images along with the help text so they can be collected; loadImages is needed
	 * again before the next paint.
	 */
	public final void releaseImages() {
		menuBackground = null;
		panelImage = null;
		helpOverlay = null;
		titleOverlay = null;
		scrollImage = null;
		helpText = null;
		wrappedHelpLines = null;
		hintsOverlay = null;
		howToOverlay = null;
		System.gc();
	}

	/**
	 * Lets the main menu's up/down keys reach the Resume Game entry.
	 */
	public final void enableResume() {
		this.resumeEnabled = true;
	}

	public final void disableResume() {
		this.resumeEnabled = false;
	}

	/**
	 * The right soft key returns from this panel to the main menu.
	 */
	public final void showAbout() {
		screenState = 5;
		this.repaint();
	}

	/**
	 * Opens the help menu with its last highlighted entry; the right soft key returns to the main
	 * menu.
	 */
	public final void showHelpMenu() {
		screenState = 1;
		this.repaint();
	}

	public final void paint(Graphics g) {

		// The background is drawn first on every screen, so each branch below only paints its
		// overlay and text on top.
		g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
		if (screenState == 5) {
			g.drawImage(titleOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
			// Centers the panel: for a 176-pixel-wide screen and a 146-pixel panel, panelLeft is
			// (176 - 146) / 2 = 15.
			int panelLeft = (getWidth() - this.panelImage.getWidth()) / 2;
			int panelTop = (getHeight() - this.panelImage.getHeight()) / 2;
			g.drawImage(this.panelImage, panelLeft, panelTop,
					Graphics.LEFT | Graphics.TOP);
			int aboutPadding = 15;
			int textX = panelLeft + aboutPadding;
			int aboutRows1 = panelTop + aboutPadding;
			// Text is wrapped to the panel width minus the padding on both sides, then split on
			// newlines into rows drawn one line height apart.
			String[] aboutTitleLines = TextRenderer.split(
					"\n", resources.pixelFont.wrapText("Win@TexasHold'Em",
							this.panelImage.getWidth() - aboutPadding * 2));
			for (int i = 0; i < aboutTitleLines.length; i++) {
				resources.pixelFont.drawString(g, aboutTitleLines[i], textX,
						aboutRows1);
				aboutRows1 += resources.pixelFont.lineHeight;
			}
			// One empty pixel-font line separates the title from the body.
			aboutRows1 += (resources.pixelFont.lineHeight);
			String[] aboutBodyLines = TextRenderer.split(
					"\n",
					resources.normalFont
							.wrapText("Example Studio\nVersion 1.0.0\n\nFor more information visit www.studio.example or contact us on support@studio.example",
									this.panelImage.getWidth()
											- aboutPadding * 2));
			for (int i = 0; i < aboutBodyLines.length; i++) {
				resources.normalFont.drawString(g, aboutBodyLines[i], textX, aboutRows1);
				aboutRows1 += resources.normalFont.lineHeight;
			}
			resources.drawBottomRight(g, "OK", this);
		} else if (screenState == 2 || screenState == 4 || screenState == 7) {
			if (screenState == 2) {
				g.drawImage(helpOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
				// Each title is drawn twice, first one pixel right and down, then in place, which
				// gives the text a shadow; the x centers it, for example (176 - 60) / 2 = 58.
				resources.pixelFont.drawString(g,
						INFO_MENU[infoMenuIndex],
						(getWidth() - resources.pixelFont
								.stringWidth(INFO_MENU[infoMenuIndex])) / 2 + 1, 51);
				resources.pixelFont.drawString(g,
						INFO_MENU[infoMenuIndex],
						(getWidth() - resources.pixelFont
								.stringWidth(INFO_MENU[infoMenuIndex])) / 2, 50);
			} else if (screenState == 4) {
				g.drawImage(howToOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
				resources.pixelFont.drawString(g,
						HELP_TOPICS[helpTopicIndex],
						(getWidth() - resources.pixelFont
								.stringWidth(HELP_TOPICS[helpTopicIndex])) / 2 + 1,
						51);
				resources.pixelFont.drawString(g,
						HELP_TOPICS[helpTopicIndex],
						(getWidth() - resources.pixelFont
								.stringWidth(HELP_TOPICS[helpTopicIndex])) / 2, 50);
			} else if (screenState == 7) {
				g.drawImage(hintsOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
				resources.pixelFont.drawString(g,
						TIPS_MENU[tipsIndex],
						(getWidth() - resources.pixelFont
								.stringWidth(TIPS_MENU[tipsIndex])) / 2 + 1, 51);
				resources.pixelFont.drawString(g,
						TIPS_MENU[tipsIndex],
						(getWidth() - resources.pixelFont
								.stringWidth(TIPS_MENU[tipsIndex])) / 2, 50);
			}
			// Draws up to visibleLineCount rows starting at scrollOffset, spaced two pixels closer
			// than the font's line height; the bound check stops short pages and the last page
			// from reading past the array.
			for (int i = 0; i < visibleLineCount; i++) {
				if (scrollOffset + i < wrappedHelpLines.length) {
					resources.normalFont.drawString(g, wrappedHelpLines[scrollOffset + i], 15,
							75 + i * (resources.normalFont.lineHeight - 2));
				}
			}
			// Scroll hint when the text does not fit on one screen
			if (wrappedHelpLines.length > visibleLineCount) {
				g.drawImage(scrollImage, (getWidth() - scrollImage.getWidth()) / 2,
						getHeight() - scrollImage.getHeight() - 2, Graphics.TOP
								| Graphics.LEFT);
			}
			resources.drawBottomRight(g, "Back", this);
		} else if (screenState == 1) {
			g.drawImage(helpOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
			int menuY = helpMenuTopY;
			// The highlighted entry uses the shadowed pixel font; the others use the gray font,
			// centered by the gray font's own width.
			for (int i = 0; i < INFO_MENU.length; i++) {
				if (infoMenuIndex == i) {
					resources.pixelFont.drawString(g, INFO_MENU[i],
							(getWidth() - resources.pixelFont.stringWidth(INFO_MENU[i])) / 2 + 1,
							menuY + 1);
					resources.pixelFont.drawString(g, INFO_MENU[i],
							(getWidth() - resources.pixelFont.stringWidth(INFO_MENU[i])) / 2,
							menuY);
				} else {
					resources.grayFont
							.drawString(g,
									INFO_MENU[i],
									(getWidth() - resources.grayFont.stringWidth(INFO_MENU[i])) / 2,
									menuY);
				}
				// Rows advance by the pixel font's line height whether or not the row used the
				// gray font.
				menuY += (resources.pixelFont.lineHeight + itemSpacing);
			}
			resources.drawBottomLeft(g, "Select", this);
			resources.drawBottomRight(g, "Back", this);
		} else if (screenState == 3) {
			// Same layout as the help menu, listing the how-to-play topics.
			g.drawImage(howToOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
			int menuY = helpMenuTopY;
			for (int i = 0; i < HELP_TOPICS.length; i++) {
				if (helpTopicIndex == i) {
					resources.pixelFont.drawString(g, HELP_TOPICS[i], (getWidth() - resources.pixelFont
							.stringWidth(HELP_TOPICS[i])) / 2 + 1, menuY + 1);
					resources.pixelFont
							.drawString(g,
									HELP_TOPICS[i],
									(getWidth() - resources.pixelFont
											.stringWidth(HELP_TOPICS[i])) / 2, menuY);
				} else {
					resources.grayFont
							.drawString(g,
									HELP_TOPICS[i],
									(getWidth() - resources.grayFont
											.stringWidth(HELP_TOPICS[i])) / 2, menuY);
				}
				menuY += (resources.pixelFont.lineHeight + itemSpacing);
			}
			resources.drawBottomLeft(g, "Select", this);
			resources.drawBottomRight(g, "Back", this);
		} else if (screenState == 6) {
			// Same layout again, listing the hint pages.
			g.drawImage(hintsOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
			int menuY = helpMenuTopY;
			for (int i = 0; i < TIPS_MENU.length; i++) {
				if (tipsIndex == i) {
					resources.pixelFont.drawString(g, TIPS_MENU[i], (getWidth() - resources.pixelFont
							.stringWidth(TIPS_MENU[i])) / 2 + 1, menuY + 1);
					resources.pixelFont.drawString(g, TIPS_MENU[i], (getWidth() - resources.pixelFont
							.stringWidth(TIPS_MENU[i])) / 2, menuY);
				} else {
					resources.grayFont
							.drawString(g,
									TIPS_MENU[i],
									(getWidth() - resources.grayFont
											.stringWidth(TIPS_MENU[i])) / 2, menuY);
				}
				menuY += (resources.pixelFont.lineHeight + itemSpacing);
			}
			resources.drawBottomLeft(g, "Select", this);
			resources.drawBottomRight(g, "Back", this);
		} else if (screenState == 0) {
			// No Back label is drawn here, as none of the right soft key branches handles the main
			// menu.
			g.drawImage(titleOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
			int menuY = mainMenuTopY;
			for (int i = 0; i < MENU_ITEMS.length; i++) {
				if (selectedMenuIndex == i) {
					// Resume Game is drawn like any other entry even when resume is disabled; only
					// navigation skips it.
					resources.pixelFont
							.drawString(g,
									MENU_ITEMS[i],
									(getWidth() - resources.pixelFont
											.stringWidth(MENU_ITEMS[i])) / 2 + 1,
									menuY + 1);
					resources.pixelFont
							.drawString(g,
									MENU_ITEMS[i],
									(getWidth() - resources.pixelFont
											.stringWidth(MENU_ITEMS[i])) / 2,
									menuY);
				} else {
					resources.grayFont
							.drawString(g,
									MENU_ITEMS[i],
									(getWidth() - resources.grayFont
											.stringWidth(MENU_ITEMS[i])) / 2,
									menuY);
				}
				menuY += (resources.pixelFont.lineHeight + itemSpacing);
			}
			resources.drawBottomLeft(g, "Select", this);
		}
	}

	/**
	 * Keys are checked in order: left soft key, then right soft key, then direction and fire keys
	 * by screen. Each matched case changes the state or an index, repaints and returns.
	 */
	public final void keyPressed(int keyCode) {
		if (UiResources.isLeftSoftKey(keyCode)) {
			// The left soft key is Select: on a menu screen it opens the highlighted entry, as
			// FIRE does below, and on the main menu it passes the index to the game.
			if (screenState == 1) {
				if (infoMenuIndex == 0) {
					screenState = 3;
				} else if (infoMenuIndex == 4) {
					screenState = 6;
				} else {
					screenState = 2;
					// Every page opens at its top, and its text is read and wrapped before the
					// repaint, since paint needs wrappedHelpLines in this state.
					scrollOffset = 0;
					helpText = this.resources
							.readResource(INFO_FILES[infoMenuIndex]);
					// Wrapping to the width minus 30 matches the x of 15 in paint, leaving a
					// 15-pixel margin on each side.
					wrappedHelpLines = TextRenderer.split("\n",
							resources.normalFont.wrapText(helpText, getWidth() - 30));
				}
				this.repaint();
				return;
			} else if (screenState == 3) {
				screenState = 4;
				scrollOffset = 0;
				helpText = this.resources.readResource(HELP_FILES[helpTopicIndex]);
				wrappedHelpLines = TextRenderer.split("\n",
						resources.normalFont.wrapText(helpText, getWidth() - 30));
				this.repaint();
				return;
			} else if (screenState == 6) {
				screenState = 7;
				scrollOffset = 0;
				helpText = this.resources.readResource(TIPS_FILES[tipsIndex]);
				wrappedHelpLines = TextRenderer.split("\n",
						resources.normalFont.wrapText(helpText, getWidth() - 30));
				this.repaint();
				return;
			} else if (screenState == 0) {
				game.handleCommand(selectedMenuIndex);
			}
			// On page and about screens the left soft key does nothing.
			return;
		}
		// Back steps one level up: from the about panel or help menu to the main menu, from a
		// controls/settings/lingo page or either submenu to the help menu, and from a topic or
		// hint page to its submenu.
		if (UiResources.isRightSoftKey(keyCode)) {
			if (screenState == 5 || screenState == 1) {
				screenState = 0;
				this.repaint();
				return;
			}
		}
		if (UiResources.isRightSoftKey(keyCode)) {
			if (screenState == 2 || screenState == 3 || screenState == 6) {
				screenState = 1;
				this.repaint();
				return;
			}
		}
		if (UiResources.isRightSoftKey(keyCode)) {
			if (screenState == 4) {
				screenState = 3;
				this.repaint();
				return;
			}
		}
		if (UiResources.isRightSoftKey(keyCode)) {
			if (screenState == 7) {
				screenState = 6;
				this.repaint();
				return;
			}
		}
		// Directions are accepted as game actions or as number keys 2, 8 and 5, so both keypad
		// styles work.
		int gameAction = getGameAction(keyCode);
		if (screenState == 2 || screenState == 4 || screenState == 7) {
			if ((gameAction == Canvas.UP)
					|| (keyCode == Canvas.KEY_NUM2)) {
				if (scrollOffset > 0) {
					scrollOffset--;
				}
				this.repaint();
				return;
			} else if ((gameAction == Canvas.DOWN)
					|| (keyCode == Canvas.KEY_NUM8)) {
				// Scrolling down stops once the last line is on screen: with 20 lines and 12
				// visible, scrollOffset stops at 8.
				if ((scrollOffset + visibleLineCount) < wrappedHelpLines.length) {
					scrollOffset++;
				}
				this.repaint();
				return;
			}
		} else if ((screenState == 1) || (screenState == 3) || (screenState == 6)) {
			if ((gameAction == Canvas.UP)
					|| (keyCode == Canvas.KEY_NUM2)) {
				if (screenState == 1) {
					// Menu selections wrap around: up from the first entry goes to the last, and
					// down from the last goes to the first.
					if (--infoMenuIndex == -1) {
						infoMenuIndex = INFO_MENU.length - 1;
					}
				} else if (screenState == 3) {
					if (--helpTopicIndex == -1) {
						helpTopicIndex = HELP_TOPICS.length - 1;
					}
				} else if (screenState == 6) {
					if (--tipsIndex == -1) {
						tipsIndex = TIPS_MENU.length - 1;
					}
				}
				this.repaint();
				return;
			} else if ((gameAction == Canvas.DOWN)
					|| (keyCode == Canvas.KEY_NUM8)) {
				if (screenState == 1) {
					if (++infoMenuIndex == INFO_MENU.length) {
						infoMenuIndex = 0;
					}
				} else if (screenState == 3) {
					if (++helpTopicIndex == HELP_TOPICS.length) {
						helpTopicIndex = 0;
					}
				} else if (screenState == 6) {
					if (++tipsIndex == TIPS_MENU.length) {
						tipsIndex = 0;
					}
				}
				this.repaint();
				return;
			} else if ((gameAction == Canvas.FIRE)
					|| (keyCode == Canvas.KEY_NUM5)) {
				// FIRE repeats the left soft key's open logic for the three menus.
				if (screenState == 1) {
					if (infoMenuIndex == 0) {
						screenState = 3;
					} else if (infoMenuIndex == 4) {
						screenState = 6;
					} else {
						screenState = 2;
						scrollOffset = 0;
						helpText = this.resources
								.readResource(INFO_FILES[infoMenuIndex]);
						wrappedHelpLines = TextRenderer.split("\n",
								resources.normalFont.wrapText(helpText, getWidth() - 30));
					}
				} else if (screenState == 3) {
					screenState = 4;
					scrollOffset = 0;
					helpText = this.resources
							.readResource(HELP_FILES[helpTopicIndex]);
					wrappedHelpLines = TextRenderer.split("\n",
							resources.normalFont.wrapText(helpText, getWidth() - 30));
				} else if (screenState == 6) {
					screenState = 7;
					scrollOffset = 0;
					helpText = this.resources
							.readResource(TIPS_FILES[tipsIndex]);
					wrappedHelpLines = TextRenderer.split("\n",
							resources.normalFont.wrapText(helpText, getWidth() - 30));
				}
				this.repaint();
				return;
			}
		} else {
			if ((gameAction == Canvas.UP)
					|| (keyCode == Canvas.KEY_NUM2)) {
				// Up from index 2 lands on 1 and, with resume disabled, moves on to 0; up from 0
				// wraps to 5, Exit.
				selectedMenuIndex--;
				if (selectedMenuIndex == -1) {
					selectedMenuIndex = MENU_ITEMS.length - 1;
				}
				// Skip "Resume Game" while there is no game to resume
				if (selectedMenuIndex == 1 && !this.resumeEnabled) {
					selectedMenuIndex = 0;
				}
				this.repaint();
				return;
			} else if ((gameAction == Canvas.DOWN)
					|| (keyCode == Canvas.KEY_NUM8)) {
				// Down from 0 lands on 1 and, with resume disabled, moves on to 2.
				selectedMenuIndex++;
				if (selectedMenuIndex == MENU_ITEMS.length) {
					selectedMenuIndex = 0;
				}
				// Skip "Resume Game" while there is no game to resume
				if (selectedMenuIndex == 1 && !this.resumeEnabled) {
					selectedMenuIndex = 2;
				}
				this.repaint();
				return;
			} else if ((gameAction == Canvas.FIRE)
					|| (keyCode == Canvas.KEY_NUM5)) {
				game.handleCommand(selectedMenuIndex);
			}
		}
	}

}
