import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The table screen draws the seats, cards, banners and dialogs. It moves the hand on through
 * callbacks: a banner's end calls onMessageDone and a deal animation's end calls onAnimationDone,
 * and each one starts the next step. run() ticks both once per frame on its own thread.
 */
public final class TableCanvas extends Canvas implements Runnable
{
/*----------------------------------------------------------------
	Divisor for the per-frame step of a dealt card animation
----------------------------------------------------------------*/
private int speedStep = 10;
/*----------------------------------------------------------------
	The positions of the seats on the form (for the upper left
	corner of the bounding rectangle of the facecard picture)
----------------------------------------------------------------*/
private static final int seatPositions[][] =
	{
		{100, 180},
		{ 12, 148},
		{ 12,  80},
		{ 68,  50},
		{130,  50},
		{186,  80},
		{186, 148}
	};
/*----------------------------------------------------------------
	The positions of the second card of each seat
----------------------------------------------------------------*/
private static final int betPositions[][] =
	{
		{seatPositions[0][0] + 20 + 1, seatPositions[0][1]},
		{seatPositions[1][0] + 20 + 1, seatPositions[1][1]},
		{seatPositions[2][0] + 20 + 1, seatPositions[2][1]},
		{seatPositions[3][0] + 20 + 1, seatPositions[3][1]},
		{seatPositions[4][0] + 20 + 1, seatPositions[4][1]},
		{seatPositions[5][0] + 20 + 1, seatPositions[5][1]},
		{seatPositions[6][0] + 20 + 1, seatPositions[6][1]},
	};
/*----------------------------------------------------------------
	The positions dealt cards start from at each seat
----------------------------------------------------------------*/
private static final int dealtCardPositions[][] =
	{
		{seatPositions[0][0] + 10, seatPositions[0][1]},
		{seatPositions[1][0] + 10, seatPositions[1][1]},
		{seatPositions[2][0] + 10, seatPositions[2][1]},
		{seatPositions[3][0] + 10, seatPositions[3][1]},
		{seatPositions[4][0] + 10, seatPositions[4][1]},
		{seatPositions[5][0] + 10, seatPositions[5][1]},
		{seatPositions[6][0] + 10, seatPositions[6][1]},
	};
/*----------------------------------------------------------------
	The positions of the action status images on the form
----------------------------------------------------------------*/
private static final int statusPositions[][] =
	{
		{seatPositions[0][0] + 2, seatPositions[0][1] +28 - 3},
		{seatPositions[1][0] + 2, seatPositions[1][1] +28 - 3},
		{seatPositions[2][0] + 2, seatPositions[2][1] +28 - 3},
		{seatPositions[3][0] + 2, seatPositions[3][1] +28 - 3},
		{seatPositions[4][0] + 2, seatPositions[4][1] +28 - 3},
		{seatPositions[5][0] + 2, seatPositions[5][1] +28 - 3},
		{seatPositions[6][0] + 2, seatPositions[6][1] +28 - 3},
	};
//----------------------------------------------------------------

	private TexasHoldEm		game;
	private PokerTable		state;
	private UiResources		resources;
	/**
	 * The field is volatile, so the loop in run() sees the null written by hideNotify from another
	 * thread.
	 */
	private volatile Thread	gameThread = null;
	/** Number of frames drawn */
	private int frameCount = 0;

	private Image tableImage;
	private Image dealerImage;
	private Image msgFoldImage;
	private Image msgRaiseImage;
	private Image msgBetImage;
	private Image msgCallImage;
	private Image msgCheckImage;
	private Image msgAllInImage;
	private Image msgSmallBlindImage;
	private Image msgBigBlindImage;
	private Image turnCardImage;
	private Image cardBackImage;
	private Image cardBackFoldedImage;
	private Image cardFrontImage;
	private Image cardFront2Image;
	private Image numsImage;
	private Image suitsImage;
	private Image suits2Image;
	private Image cardOutlineImage;
	private Image panelMedImage;
	private Image panelLargeImage;
	private Image selectPanelImage;
	private Image selectPanelDownImage;
	private Image selectPanelOffImage;
	private Image cardSelectImage;
	private Image photosImage;
	private Image scrollImage;
	private Image bookImage;
	private Image meshImage;	//background pattern for the dialog screens
	/**
	 * Only loadImages reads this, so a change shows after the next loadImages call.
	 */
	private boolean	colouredCards = false;
	/**
	 * This is a position among the user's available actions, not an action code. getActionCode
	 * maps it to a code, and it wraps over getActionCount.
	 */
	private int actionIndex = 0;
	private boolean	leftKeyHeld = false;
	private boolean	rightKeyHeld = false;
	
/*----------------------------------------------------------------
	Message Banner stuff
----------------------------------------------------------------*/	
			
	private String	messageOverride = null;
	/**
	 * messageId indexes this array. Ids 8 to 14 are 8 plus a seat and ids 15 to 21 are 15 plus a
	 * seat, so these entries must follow seat order.
	 */
	private static String messages[] = 
	{ "PRE-FLOP",//0
		"THE FLOP",//1
		"THE TURN",//2
		"THE RIVER",//3
		"THE SHOWDOWN",//4
		"DEALING",//5
		"Let The Game Begin!!",//6
		"BIG-BLIND",//7
		"YOUR TURN",//8
		"PAUL'S TURN",//9
		"NATASHA'S TURN",//10
		"IVAN'S TURN",//11
		"SARAH'S TURN",//12
		"DENZEL'S TURN",//13
		"BRAD'S TURN",//14
		"YOU WIN!!",//15
		"PAUL WINS!!",//16
		"NATASHA WINS!!",//17
		"IVAN WINS!!",//18
		"SARAH WINS!!",//19
		"DENZEL WINS!!",//20
		"BRAD WINS!!",//21
		"SPLIT POT",//22
		"SIDE POT",//23
		"Player Wins!",//24
		"Player Loses" };//25
	

	private int messageX			= -1;
	private int messageSpeed		= -1;
	private int bannerY = 101; // medium panel
	private int popupY = 44; // large panel
	private int messageId			= -1;
	/**
	 * The banner's hold time at the centre, in milliseconds, counted from when it froze.
	 */
	private int messageDuration		= -1;
	private long messageStartTime	= 0;
	private boolean	messagePaused	= false;
	private boolean	messageActive	= false;
	private boolean	messageExiting	= false;
	/**
	 * Which winner of the pot now being paid is announced. It is passed to findWinnerSeat and
	 * counts up from 0.
	 */
	private int payoutIndex			= -1;
	private int winnerIndex			= 0;
	private boolean	playerBusted	= false;

	private Image msgsImage;
	/** The turn Indicator */
	private boolean	turnIndicatorOn	= false;
	private int dealerSeat;
	private int nextSeat;
	/**
	 * 0 means no dealing, 1 hole cards, 2 the flop, 3 the turn and 4 the river. While it is
	 * non-zero, paint shows the empty select panel.
	 */
	private int dealStage	= 0;
	/**
	 * There are seven slots, one per seat, as in the position tables, so the player count must not
	 * exceed 7.
	 */
	private int holeCardsDealt[]	= new int[7];
	/**
	 * The number of community cards visible, 0 to 5. drawDealtCards draws slots 0 up to this
	 * count.
	 */
	private int communityCardsDealt	= 0;
	private boolean	flopDone	= false;
	private boolean	turnDone	= false;
	private boolean	animating	= false;
	private int animX;
	private int animY;
	private int animStartX;
	private int animStartY;
	private int animEndX;
	private int animEndY;
	/**
	 * Per-frame steps are (end - start) / speedStep, truncated toward zero. The last step can pass
	 * the end, and updateAnimation clamps it.
	 */
	private int animStepX;
	private int animStepY;
	private boolean	cardSliding	= false;
	/**
	 * -1 means no side pot is being paid. Otherwise it is the index of the pot now being
	 * announced, counting down to 0, the main pot.
	 */
	private int sidePotIndex			= -1;
	private Hand shownHand			= null;
	private String handDescription			= "";
	private String handDescLines[]			= null;

	/**
	 * The community slot that is flipped when a card lands. It goes up by one after each flip, so
	 * it follows communityCardsDealt.
	 */
	private int selectedCardIndex		= 0;
	/** Stores the current frame of the card animation */
	private int cardSlideFrame			= -1;
	/** Next Game dialog */
	private boolean	nextGameDialog		= false;
	private boolean	hintDialog			= false;
	private int hintSelection		= 0;
	private int nextGameSelection	= 0;
	private boolean	winningsDialog		= false;
	private boolean	strategyOpen		= false;
	/**
	 * One offset is shared by the hint and winnings screens. beginHand and prepareHint reset it,
	 * so each new text opens at the top.
	 */
	private int scrollOffset			= 0;
	/**
	 * The payout entries for the whole hand, including every pot and winner. beginHand clears it.
	 */
	private String payoutText				= "";
	private String payoutLines[]			= null;
	private boolean	handRanksOpen		= false;
	private int handRankIndex			= 0;
	/**
	 * Ten entries, best first, with the royal flush listed apart from other straight flushes.
	 * handRankIndex wraps over this length, and the other two hand-rank arrays must keep the same
	 * order.
	 */
	private String handRankNames[]			=
	{
		"Royal Flush",
		"Straight Flush",
		"Four of a Kind",
		"Full House",
		"Flush",
		"Straight",
		"Three of a Kind",
		"Two Pair",
		"Pair",
		"High Card"
	};
	/**
	 * Each row must hold exactly five names, since drawHandRanksScreen draws five cards per row.
	 */
	private String handRankExamples[][] =
	{
		{"Th", "Jh", "Qh", "Kh", "Ah"}, //rf
		{"6c", "7c", "8c", "9c", "Tc"}, //sf
		{"Kd", "8s", "8c", "8d", "8h"}, //fok
		{"Jd", "Jc", "6s", "6c", "6d"}, //fh
		{"2d", "5d", "6d", "9d", "Qd"}, //f
		{"8s", "9c", "Tc", "Jh", "Qd"}, //s
		{"Kd", "Kh", "Kc", "8s", "4c"}, //tok
		{"Js", "Jh", "3c", "3d", "9c"}, //tp
		{"2d", "2s", "Jh", "Qh", "4d"}, //p
		{"2c", "4d", "5c", "Ts", "As"}, //h
	};
	private String handRankDescriptions[] =
	{
		"This is the best possible hand and even if you play often, you will rarely see one. It is made of up all of the same suite, ten through Ace. In poker suit does not matter and pots are split between equally strong hands.",
		"While not as scarce as the royal straight flush, the straight flush still is a rariety. It is made up of 5 cards of the same suite ranked in succession.",
		"A four of a kind occurs when you have all the cards of one type. If two players share the same Four of a Kind, the fifth card will decide who wins the pot, the bigger card the better.",
		"A full house occurs when you have both three of a kind and a pair. To determine if one full house is ranked higher than another, first look at the three cards of the same kind. The one that is larger wins. If they both are the same then you'll have to compare the pair cards.",
		"A flush is a hand that contains five cards of the same suit. If the cards were also in succession, then it would be a straight flush. To determine which flush wins if there are more then one in a hand, then the person with the highest card in their hand wins.",
		"A straight is hand that has five cards in ranked succession. Note that an Ace can play both as a high card or a low card. Straights are also very common in hold'em.",
		"This is a hand with three cards of the same kind. This is a nice hand and a very common hand in hold 'em.",
		"Two pair is when your final hand contains two different pairs. When comparing two hands both with two pair then the larger one always wins.",
		"One pair is the hand you'll be getting the most and trying to win with the most. Top pair is usually the hand you'll be betting and trying to win with. When more then one person has the same pair, then the \"kickers\" (the highest card in the player hand) come in to play.",
		"The high card hand is the lowest non pair hand. Sometimes Ace high can win, but don't bet too much on it.",
	};	
	
	/** When true, messages are shortened once the user has folded */
	private boolean	fastForward	= false;
	/** The currency symbol to use */
	private String currencySymbol			= "$";
	/** Times for the messages to be shown */
	private static final int messageDurations[] = { 2200, 1200, 600 };
	/** Determines the speed level. */
	private int speedLevel = 1;
	/** Index showing which player pic to show in 'pot bar' */
	private int photoIndex = 0;

/**
 * Starts constructing the form, etc. Nothing else to it.
 *
 *@param  game  The game of which this table forms a part
 *@param  state  The game state
 *@param  resources  Fonts and softkey drawing
 */
public TableCanvas(TexasHoldEm game, PokerTable state, UiResources resources)
{
	// Draw at full screen size
	super();
	// Full-screen mode gives the canvas the whole display. getWidth and getHeight then cover it,
	// and the layout also uses fixed positions such as the select panel at y 235.
	setFullScreenMode(true);
	this.state = state;
	this.game = game;
	this.resources = resources;
}

public final void loadImages()
{
	tableImage = loadImage("/table.png");
	turnCardImage = loadImage("/cards/turn.png");
	cardBackImage = loadImage("/cards/back.png");
	cardBackFoldedImage = loadImage("/cards/back_folded.png");
	cardFrontImage = loadImage("/cards/front.png");
	cardFront2Image = loadImage("/cards/front2.png");
	// The number and suit strips must share the same layout in both sets, since drawCard uses the
	// same offsets for both.
	if (colouredCards)
	{
		numsImage = loadImage("/cards/nums_coloured.png");
		suitsImage = loadImage("/cards/suits_coloured.png");
		suits2Image = loadImage("/cards/suits2_coloured.png");
	}
	else
	{
		numsImage = loadImage("/cards/nums.png");
		suitsImage = loadImage("/cards/suits.png");
		suits2Image = loadImage("/cards/suits2.png");
	}
	cardOutlineImage = loadImage("/cards/outline.png");
	dealerImage = loadImage("/dealer.png");
	photosImage = loadImage("/photos.png");
	msgFoldImage = loadImage("/msg_fold.png");
	msgRaiseImage = loadImage("/msg_raise.png");
	msgBetImage = loadImage("/msg_bet.png");
	msgCallImage = loadImage("/msg_call.png");
	msgCheckImage = loadImage("/msg_check.png");
	msgAllInImage = loadImage("/msg_allin.png");
	msgSmallBlindImage = loadImage("/msg_sblind.png");
	msgBigBlindImage = loadImage("/msg_bblind.png");
	panelMedImage = loadImage("/panel_med.png");
	panelLargeImage = loadImage("/panel_large.png");
	msgsImage = loadImage("/msgs.png");
	selectPanelImage = loadImage("/select_panel.png");
	selectPanelDownImage = loadImage("/select_panel_down.png");
	selectPanelOffImage = loadImage("/select_panel_off.png");
	scrollImage = loadImage("/scroll.png");
	bookImage = loadImage("/book.png");
	meshImage = loadImage("/mesh.png");
	cardSelectImage = loadImage("/card_select.png");
}

private static Image loadImage(String path)
{
	Image img;
	try
	{
		// Any failure only logs and returns null. Later calls such as getWidth on that image then
		// throw NullPointerException.
		img = Image.createImage(path);
	}
	catch (Exception e)
	{
		img = null;
		System.out.println("Unable to load image: " + path);
	}
	return img;
}

public final void unloadImages()
{
	tableImage = null;
	turnCardImage = null;
	cardBackImage = null;
	cardBackFoldedImage = null;
	cardFrontImage = null;
	cardFront2Image = null;
	numsImage = null;
	suitsImage = null;
	suits2Image = null;
	dealerImage = null;
	photosImage = null;
	cardOutlineImage = null;
	msgFoldImage = null;
	msgRaiseImage = null;
	msgBetImage = null;
	msgCallImage = null;
	msgCheckImage = null;
	msgAllInImage = null;
	msgSmallBlindImage = null;
	msgBigBlindImage = null;
	panelMedImage = null;
	panelLargeImage = null;
	msgsImage = null;
	selectPanelImage = null;
	selectPanelDownImage = null;
	selectPanelOffImage = null;
	bookImage = null;
	meshImage = null;
	scrollImage = null;
	cardSelectImage = null;
	// Dropping the references lets the images be collected. loadImages must run again before the
	// next paint.
	System.gc();
}

public final void setCurrencySymbol(String symbol)
{
	currencySymbol = symbol;
}

public final void setPhotoIndex(int index)
{
	photoIndex = index;
}

public final void setSpeedLevel(int level)
{
	speedLevel = level;
}

public final void setFastForward(int fast)
{
	// Any non-zero value turns fast forward on.
	if (fast == 0)
	{
		fastForward = false;
	}
	else
	{
		fastForward = true;
	}
}

public final void setColouredCards(boolean coloured)
{
	colouredCards = coloured;
}

/** Cache hint message */
private void prepareHint()
{
	// This must run after the stage has moved on. The stage picks which describe call runs and how
	// many community cards join shownHand.
	int communityCount = 0;
	// Stages 0, 4, 6 and 8 are the betting streets with 0, 3, 4 and 5 community cards. At any
	// other stage handDescription keeps its previous text.
	if (state.getStage() == 0)
	{
		handDescription = HandDescriber.describe(state.getPlayerCard(0, 0), state.getPlayerCard(0, 1));
	}
	else if (state.getStage() == 4)
	{
		communityCount = 3;
		handDescription = HandDescriber.describe(state.getPlayerCard(0, 0), state.getPlayerCard(0, 1), state.getCommunityCards());
	}
	else if (state.getStage() == 6)
	{
		communityCount = 4;
		handDescription = HandDescriber.describeTurn();
	}
	else if (state.getStage() == 8)
	{
		communityCount = 5;
		handDescription = HandDescriber.describeRiver();
	}
	// Pre-flop the hint shows just the two hole cards; later it shows the evaluated best hand from
	// hole and community cards.
	if (state.getStage() == 0)
	{
		shownHand = new Hand();
		shownHand.addCard(state.getPlayerCard(0, 0));
		shownHand.addCard(state.getPlayerCard(0, 1));
	}
	else
	{
		Hand hand = new Hand();
		hand.addCard(state.getPlayerCard(0, 0));
		hand.addCard(state.getPlayerCard(0, 1));
		for (int i = 0; i < communityCount; i++)
		{
			hand.addCard(state.getCommunityCard(i));
		}
		// The best five come back heaviest first, and drawHintScreen lays them out in that order.
		shownHand = HandEvaluator.evaluate(hand);
	}
	// Text is wrapped to 154 pixels, the width of the book page; scrollOffset is reset so a new
	// hint starts at the top.
	handDescLines = TextRenderer.split("\n", resources.normalFont.wrapText(handDescription, 154));
	scrollOffset = 0;
}

/**
 * Paint the form
 *
 *@param  g  The graphics context to use for painting
 */
public final synchronized void paint(Graphics g)
{
//------------------------------------------------------------------------------------
//	Draw background table image
	g.drawImage(tableImage, 0, 0, Graphics.TOP | Graphics.LEFT);
//------------------------------------------------------------------------------------

		if (state.getStage() != -1)
		{
			// x and y are the first card's top-left corner. The second card sits 21 pixels right
			// (20 wide plus a 1-pixel gap), and x + 20 is the middle of the pair.
			int x = 0;
			int y = 0;

			// Seats for which isBusted is true are skipped entirely: no cards, bet, status or
			// stack.
			for (int i=0; i < state.getPlayerCount(); i++)
			{
				if (!state.isBusted(i))
				{

					x = seatPositions[i][0];
					y = seatPositions[i][1];
					if (this.turnIndicatorOn)
					{
						// While a banner is up the highlight follows the last actor's seat, the
						// one the banner is about; otherwise it follows the current player.
						if (messageActive && i == state.getLastActor())
						{
							g.drawImage(cardSelectImage, x - 3, y - 7, Graphics.TOP | Graphics.LEFT);
						}
						else if (!messageActive && i == state.getCurrentPlayer())
						{
							g.drawImage(cardSelectImage, x - 3, y - 7, Graphics.TOP | Graphics.LEFT);
						}
					}
					
					//Bet info
					String betStr;
					if (state.getPlayerBet(i) > 0)
					{
						betStr = currencySymbol + state.getPlayerBet(i);
						//center above card
						int sx = x + 20 - resources.pixelFont.stringWidth(betStr) / 2;
						// The bet sits 18 pixels above the card top and is centred on the pair's
						// middle.
						int sy = y - 18;
						resources.pixelFont.drawString(g, betStr, sx, sy);
					}
					

					if (state.isFolded(i)) 
					{
						// Type 4 without flag 1 draws the folded back, so folded hands are never
						// shown face up, even at showdown.
						this.drawCard(g, state.getPlayerCard(i, 0), x, y, 4);
						this.drawCard(g, state.getPlayerCard(i, 1), x + 20 + 1, y, 4);
					}
					else if (state.getStage() == 10 || state.getStage() == 12)
					{
						// At stages 10 and 12 every hand still in is face up. A winner's card that
						// is also in the winning hand gets type 3, face up and highlighted.
						if (state.isWinner(i))
						{
							Card card;
							card = state.getPlayerCard(i, 0);
							if (state.hasCard(winnerIndex, card))
							{
								drawCard(g, card, x, y, 3);
							}
							else
							{
								drawCard(g, card, x, y, 1);
							}
							card = state.getPlayerCard(i, 1);
							if (state.hasCard(winnerIndex, card))
							{
								drawCard(g, card, x + 20 + 1, y, 3);
							}
							else
							{
								drawCard(g, card, x + 20 + 1, y, 1);
							}
						}
						else
						{
							drawCard(g, state.getPlayerCard(i, 0), x, y, 1);
							drawCard(g, state.getPlayerCard(i, 1), x + 20 + 1, y, 1);
						}
					}
					
					else
					{
						//user: dealt cards are shown face up
						if (i == 0)
						{
							// A count of 0 shows two outlines, 1 shows the first card and an
							// outline, and 2 shows both. The user's cards are face up (type 1).
							if (holeCardsDealt[i] >= 1)
							{
								drawCard(g, state.getPlayerCard(i, 0), x, y, 1);

								if (holeCardsDealt[i] == 1)
									drawCard(g, null, x + 20 + 1, y, 8);
							}
							else
							{
								drawCard(g, null, x, y, 8);
								drawCard(g, null, x + 20 + 1, y, 8);
							}
							//second card dealt
							if (holeCardsDealt[i] == 2)
								drawCard(g, state.getPlayerCard(i, 1), x + 20 + 1, y, 1);
						}
						else
						{
							//-----------------------------------------------------------------------------
							//							 Other players
							//-----------------------------------------------------------------------------
							if (holeCardsDealt[i] >= 1)
							{
								// Type 0 draws a back without reading the card.
								drawCard(g, state.getPlayerCard(i, 0), x, y, 0);

								if (holeCardsDealt[i] == 1)
									drawCard(g, null, x + 20 + 1, y, 8);
							}
							else
							{
								drawCard(g, null, x, y, 8);
								drawCard(g, null, x + 20 + 1, y, 8);
							}
							//second card dealt
							if (holeCardsDealt[i] == 2)
								//face down
								drawCard(g, state.getPlayerCard(i, 1), x + 20 + 1, y, 0);
						}
					}

					// Status images have a priority: fold over all-in over the last action code.
					if (state.isFolded(i))
						//fold over two BIG cards
						g.drawImage(msgFoldImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.isAllIn(i))
						//player went all in
						g.drawImage(msgAllInImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.getPlayerAction(i) == 2)
						//player called
						g.drawImage(msgCallImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.getPlayerAction(i) == 1)
						//player checked
						g.drawImage(msgCheckImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.getPlayerAction(i) == 3)
						//player bet
						g.drawImage(msgBetImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.getPlayerAction(i) == 5)
						//player raised
						g.drawImage(msgRaiseImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.getPlayerAction(i) == 7)
						//player bet small blind
						g.drawImage(msgSmallBlindImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
					else if (state.getPlayerAction(i) == 8)
						//player bet big blind
						g.drawImage(msgBigBlindImage, statusPositions[i][0], statusPositions[i][1], Graphics.TOP | Graphics.LEFT);
				

					//Stack info
					if (this.turnIndicatorOn)
					{
						// turnIndicatorOn is set once hole-card dealing ends, so stacks appear
						// only from then on.
						String stackString = currencySymbol + formatAmount(state.getPlayerChips(i));
						//center below card
						int sx = x + 20 - resources.normalFont.stringWidth(stackString) / 2;
						int sy = y + 28 + 9;
						resources.normalFont.drawString(g, stackString, sx, sy);
					}
				}
			}

			//draw community cards
			drawDealtCards(g, 0, 0);
		}

			
		if (state.getStage() != -1)
		{
			// The dealer button sits centred on the bottom edge of the seat's second card.
			g.drawImage(dealerImage, 
			seatPositions[state.getDealerSeat()][0] + 40 + 1 - dealerImage.getWidth() / 2,
			seatPositions[state.getDealerSeat()][1] + 28 - dealerImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}

		// Dealing takes priority over the user's turn, so the action panel is not drawn while
		// cards are moving.
		if (this.dealStage != 0)
		{
			//dealing in progress
			drawPotBar(g, state.getDealerSeat());

			//center select panel
			int centerX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
			//draw empty select panel
			g.drawImage(selectPanelOffImage, centerX, 235, Graphics.TOP | Graphics.LEFT);
		}
		else if (!state.isBettingComplete() && state.getCurrentPlayer() == 0 && !messageActive)
		{
			//user's turn
			//draw select panel
			int centerX;
			// Call amount is the gap to the current bet; a raise adds one bet unit to it. Stage 6
			// and later (turn and river) use the big bet: a current bet of 40 against 20 put in,
			// with a big bet of 20, gives Raise 40.
			int callDiff = state.getCurrentBet() - state.getPlayerBet(0);
			int raiseX = callDiff + PokerTable.smallBetSize;
			int betX = PokerTable.smallBetSize;

			if (state.getStage() >= 6)
			{
				betX = PokerTable.bigBetSize;
				raiseX = callDiff + PokerTable.bigBetSize;
			}

			//center select panel
			centerX = (getWidth() - selectPanelImage.getWidth()) / 2;
			// Each arrow is a 30-pixel square, at the panel's left edge and 155 pixels in. Under
			// the clip, the pressed image shows only at the held arrow.
			g.drawImage(selectPanelImage, centerX, 235, Graphics.TOP | Graphics.LEFT);

			//for each arrow check whether still down
			if (leftKeyHeld || rightKeyHeld)
			{
				//create clip to chop the select panel down to just the held arrow
				if (leftKeyHeld)
					g.setClip(centerX, 235, 30, 30);
				else
					g.setClip(centerX + 155, 235, 30, 30);

				//draw panel cut to clip
				g.drawImage(selectPanelDownImage, centerX, 235, Graphics.TOP | Graphics.LEFT);

				//remove clip
				g.setClip(0, 0, getWidth(), getHeight());
			}

			//draw text for current action
			String text = "";
			// Action codes: 1 check, 2 call, 3 bet, 4 fold, 5 raise, 6 all-in, 9 complete bet. Any
			// other code leaves the text empty.
			switch (state.getActionCode(actionIndex))
			{
			case 1:
				text = "Check";
				break;
			case 2:
				text = "Call " + currencySymbol + callDiff;
				break;
			case 3:
				text = "Bet " + currencySymbol + betX;
				break;
			case 5:
				text = "Raise " + currencySymbol + raiseX;
				break;
			case 6:
				text = "All-In";
				break;
			case 9:
				text = "Complete Bet";
				break;
			case 4:
				text = "Fold";
				break;
			}

			resources.pixelFont.drawString(g, text, (getWidth() - resources.pixelFont.stringWidth(text)) / 2, 241);

			// Dialogs are drawn only in this branch, that is, on the user's turn with betting open
			// and no banner up.
			drawPotBar(g, state.getCurrentPlayer());

			//draw dialoges
			if (strategyOpen)	
			{
				drawHintScreen(g);
			}
			else if (handRanksOpen)
			{
				drawHandRanksScreen(g);
			}
			else if (!hintDialog)
			{
				//No dialogs, so draw help softkey
				resources.drawBottomRight(g, "Help", this);
			}
			else
			{
				// A two-row menu 44 pixels tall with a 1-pixel white border, 22 pixels per row.
				// "}" marks the selected row.
				int panelY = getHeight() - 70;

				//draw panel
				g.setColor(0xFFFFFF);// off white
				g.fillRect(getWidth() - 130 - 1, panelY - 1, 131, 46);
				g.setColor(0x16711E);// green
				g.fillRect(getWidth() - 130, panelY, 130, 44);
				g.setColor(0x1C9026);// light green

				//draw options
				if (this.hintSelection == 0)
				{
					g.fillRect(getWidth() - 130, panelY, 130, 22);
					resources.pixelFont.drawString(g, "Hint", getWidth() - 130 + 20, panelY + 3);
					resources.pixelFont.drawString(g, "}", getWidth() - 130 + 5, panelY + 3);
					resources.grayFont.drawString(g, "Hand Ranks", getWidth() - 130 + 20, panelY + 22 + 3);
				}
				else
				{
					g.fillRect(getWidth() - 130, panelY + 22, 130, 22);
					resources.grayFont.drawString(g, "Hint", getWidth() - 130 + 20, panelY + 3);
					resources.pixelFont.drawString(g, "Hand Ranks", getWidth() - 130 + 20, panelY + 22 + 3);
					resources.pixelFont.drawString(g, "}", getWidth() - 130 + 5, panelY + 22 + 3);
				}

				resources.drawBottomLeft(g, "Select", this);
				resources.drawBottomRight(g, "Cancel", this);

			}
		}
		
		else if (state.getStage() != 10 && state.getStage() != 11)
		{
			// Stages 10 and 11 end the hand with a payout and show the winner. Other stages show
			// the last player to act.
			drawPotBar(g, state.getLastActor());
			int centerX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
			//draw empty select panel
			g.drawImage(selectPanelOffImage, centerX, 235, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			drawPotBar(g, winnerIndex);
			int centerX = (getWidth() - selectPanelOffImage.getWidth() ) / 2;
			//draw empty select panel
			g.drawImage(selectPanelOffImage, centerX, 235, Graphics.TOP | Graphics.LEFT);
		}

		//draw end game softkey
		if (!strategyOpen && !handRanksOpen && !hintDialog)
		{
			// Before the first hand only "Deal" is offered. From stage 12 on, the next-game menu
			// is offered unless playerBusted is set, which covers both a user who is out and one
			// who has won the table.
			if (state.getStage() == -1)
				resources.drawBottomRight(g, "Deal", this);
			else if (state.getStage() >= 12 && !playerBusted)
			{
				if (nextGameDialog)
				{
					int panelY = getHeight() - 70;
					//draw panel
					g.setColor(0xFFFFFF);// off white
					g.fillRect(getWidth() - 130 - 1, panelY - 1, 131, 46);
					g.setColor(0x16711E);// mid green
					g.fillRect(getWidth() - 130, panelY, 130, 44);
					g.setColor(0x1C9026);// light green

					//draw options
					if (this.nextGameSelection == 0)
					{
						g.fillRect(getWidth() - 130, panelY, 130, 22);
						resources.pixelFont.drawString(g, "Next Game", getWidth() - 130 + 20, panelY + 3);
						resources.pixelFont.drawString(g, "}", getWidth() - 130 + 5, panelY + 3);
						resources.grayFont.drawString(g, "Winnings", getWidth() - 130 + 20, panelY + 22 + 3);
					}
					else
					{
						g.fillRect(getWidth() - 130, panelY + 22, 130, 22);
						resources.grayFont.drawString(g, "Next Game", getWidth() - 130 + 20, panelY + 3);
						resources.pixelFont.drawString(g, "Winnings", getWidth() - 130 + 20, panelY + 22 + 3);
						resources.pixelFont.drawString(g, "}", getWidth() - 130 + 5, panelY + 22 + 3);
					}

					resources.drawBottomLeft(g, "Select", this);
					resources.drawBottomRight(g, "Cancel", this);

				}
				else if (winningsDialog)
					drawWinningsScreen(g);
				else
				{
					//Only 'Continue' in RHS
					resources.drawBottomRight(g, "Continue", this);
				}
			}
		}

		//No dialogs, so draw main menu softkey
		if (!hintDialog && !strategyOpen && !nextGameDialog && !winningsDialog)
			resources.drawBottomLeft(g, "Menu", this);

		// The moving card back is drawn after the table, so it passes over seats; during a flip
		// the turn strip in drawDealtCards replaces it.
		if (animating)
		{
			if (!cardSliding)
			{
				g.drawImage(cardBackImage, animX, animY, Graphics.TOP | Graphics.LEFT);
			}
		}


		//Draw message banner
		this.drawMessageBanner(g, 0, 0);
//------------------------------------------------------------------------------------

}

	/**
	 Draws the community cards on the play area
	 * @param g
	 * @param x Offset x (unused)
	 * @param y Offset y (unused)
	 */
	private void drawDealtCards(Graphics g, int x, int y)
	{
		Card card;
		// Slot i is drawn at x = 67 + 21 * i, y = 114, the same point startCardAnimation aims at
		// for the table centre.
		for (int i=0; i < communityCardsDealt; i++)
		{
			card = state.getCommunityCard(i);
			// At stage 10 and from stage 12 on, community cards in the winner's hand are
			// highlighted.
			if (state.getStage() == 10 || state.getStage() >= 12)
			{
				 if (state.hasCard(this.winnerIndex, card))
				 {
					drawCard(g, card, 21 * i + 67, 114, 3);
				 }
				 else
				 {
					drawCard(g, card, 21 * i + 67, 114, 1);
				 }
			}
			else
			{
				//the card being turned over is drawn from the turn animation strip
				if (cardSliding && selectedCardIndex == i)
				{
					// The turn strip holds 20-pixel frames side by side. Frame n is drawn by
					// shifting the strip n * 20 left under a 20 by 34 clip that starts 2 pixels
					// above the card.
					int xCenter = 21 * i + 67;
					int yPos = 114;

					//chop actual image to sub selection
					g.setClip(xCenter, yPos - 2, 20, 34);

					//draw image for card
					g.drawImage(turnCardImage, xCenter - (cardSlideFrame * 20), yPos - 2, Graphics.TOP | Graphics.LEFT);

					//remove clip
					g.setClip(0, 0, getWidth(), getHeight());
				}
				else
				{
					drawCard(g, state.getCommunityCard(i), 21 * i + 67, 114, 1);
				}
			}
		}
	}


	/**
	 * Draw hint screen as overlay on play field/game
	 * @param g
	 */
	private void drawHintScreen(Graphics g)
	{
		// The mesh tiles cover the whole screen behind the book, and the book is centred
		// vertically.
		int bookY = (getHeight() - bookImage.getHeight()) / 2;
		String titleString = "Gameplay Hint";
		//draw tipbox
		//fill background with mesh pic
		int tileWidth = meshImage.getWidth();
		int tileHeight = meshImage.getHeight();
		for (int xp = 0; xp < getWidth(); xp += tileWidth)
		{
			for (int yp = 0; yp < getHeight(); yp += tileHeight)
			{
				g.drawImage(meshImage, xp, yp, Graphics.TOP | Graphics.LEFT);
			}

		}

		g.drawImage(bookImage, 0, bookY, Graphics.TOP | Graphics.LEFT);
		// Stages without a street keep the title "Gameplay Hint".
		if (state.getStage() == 0)
			titleString = "Pre-Flop Strategy";
		else if (state.getStage() == 4)
			titleString = "Flop Strategy";
		else if (state.getStage() == 6)
			titleString = "Turn Strategy";
		else if (state.getStage() == 8)
			titleString = "River Strategy";
		//shadow
		resources.pixelFont.drawString(g, titleString, 1 + (getWidth() - resources.pixelFont.stringWidth(titleString)) / 2, bookY + 18);
		resources.pixelFont.drawString(g, titleString, (getWidth() - resources.pixelFont.stringWidth(titleString)) / 2, bookY + 17);

		//draw cards
		int xPos = (getWidth() - shownHand.cards[0] * 22) / 2;
		// Cards are spaced 22 pixels apart, so n cards are centred on a width of n * 22. cards[0]
		// is the count, and cards are read from index 1.
		for (int i = 0; i < shownHand.cards[0]; i++)
		{
			drawCard(g, shownHand.getCard(i + 1), xPos + i * 22, bookY + 44, 1);
		}

		//draw text lines
		for (int i = 0; i < 12; i++)
		{
			// At most twelve lines are shown, starting at scrollOffset. keyPressed stops scrolling
			// once scrollOffset + 12 reaches the line count.
			if (scrollOffset + i < handDescLines.length)
				resources.normalFont.drawString(g, handDescLines[scrollOffset + i], 42, bookY + i * (resources.normalFont.lineHeight - 2) + 85);
		}
		//draw scrollbar
		if (handDescLines.length > 12)
			g.drawImage(scrollImage, (getWidth() - scrollImage.getWidth()) / 2, getHeight() - scrollImage.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
		resources.drawBottomRight(g, "OK", this);

	}

	private void drawHandRanksScreen(Graphics g)
	{
		int bookY = (getHeight() - bookImage.getHeight()) / 2;
		//draw tipbox
		//fill background with mesh pic
		int tileWidth = meshImage.getWidth();
		int tileHeight = meshImage.getHeight();
		for (int xp = 0; xp < getWidth(); xp += tileWidth)
		{
			for (int yp = 0; yp < getHeight(); yp += tileHeight)
			{
				g.drawImage(meshImage, xp, yp, Graphics.TOP | Graphics.LEFT);
			}

		}
		g.drawImage(bookImage, 0, bookY, Graphics.TOP | Graphics.LEFT);
		String titleString = ("{   " + (handRankIndex + 1) + ". " + handRankNames[handRankIndex] + "   }");

		//shadow
		resources.pixelFont.drawString(g, titleString, 1 + (getWidth() - resources.pixelFont.stringWidth(titleString)) / 2, bookY + 18);
		resources.pixelFont.drawString(g, titleString, (getWidth() - resources.pixelFont.stringWidth(titleString)) / 2, bookY + 17);
		// 110 is five cards at 22 pixels, so the examples are centred.
		int xPos = (getWidth() - 110) / 2;
		for (int i = 0; i < 5; i++)
		{
			drawCard(g, new Card(handRankExamples[handRankIndex][i]), xPos + i * 22, bookY + 44, 1);
		}
		String[] lines = TextRenderer.split("\n", resources.normalFont.wrapText(handRankDescriptions[handRankIndex], 154));

		// Every line is drawn without scrolling, so each description must fit the page at a wrap
		// width of 154.
		for (int i = 0; i < lines.length; i++)
		{
			resources.normalFont.drawString(g, lines[i], 42, bookY + i * (resources.normalFont.lineHeight - 2) + 85);
		}

		resources.drawBottomRight(g, "OK", this);
	}

	/**
	 Draws the winnings screen
	 * @param g
	 */
	private void drawWinningsScreen(Graphics g)
	{
		int bookY = (getHeight() - bookImage.getHeight()) / 2;
		//draw tipbox
		//fill background with mesh pic
		int tileWidth = meshImage.getWidth();
		int tileHeight = meshImage.getHeight();
		for (int xp = 0; xp < getWidth(); xp += tileWidth)
		{
			for (int yp = 0; yp < getHeight(); yp += tileHeight)
			{
				g.drawImage(meshImage, xp, yp, Graphics.TOP | Graphics.LEFT);
			}

		}
		g.drawImage(bookImage, 0, bookY, Graphics.TOP | Graphics.LEFT);
		//shadow
		resources.pixelFont.drawString(g, "Winnings Breakdown", 1 + (getWidth() - resources.pixelFont.stringWidth("Winnings Breakdown")) / 2, bookY + 18);
		resources.pixelFont.drawString(g, "Winnings Breakdown", (getWidth() - resources.pixelFont.stringWidth("Winnings Breakdown")) / 2, bookY + 17);

		//draw text lines
		for (int i = 0; i < 14; i++)
		{
			// At most fourteen lines are shown, starting at y 50 on the book. keyPressed keeps
			// scrollOffset + 14 below the line count.
			if (scrollOffset + i < payoutLines.length)
				resources.normalFont.drawString(g, payoutLines[scrollOffset + i], 42, bookY + i * (resources.normalFont.lineHeight - 2) + 50);
		}
		//draw scrollbar
		if (payoutLines.length > 14)
			g.drawImage(scrollImage, (getWidth() - scrollImage.getWidth()) / 2, getHeight() - scrollImage.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
		resources.drawBottomRight(g, "OK", this);
	}

	private void drawPotBar(Graphics g, int playerIndex)
	{
		//Draw box for player image
		g.setColor(0x333333);
		// The photo strip holds 45-pixel pictures side by side. Picture n is shown by drawing the
		// strip n * 45 pixels left inside a 45-pixel clip. Seat 0 uses photoIndex.
		g.fillRect(3, 3, 45, 45);

		//create clip to chop the photo strip to one picture
		g.setClip(2, 2, 45, 45);

		//draw image for playerIndex
		if (playerIndex == 0)
		{
			//user
			g.drawImage(photosImage, 2 - photoIndex * 45, 2, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			g.drawImage(photosImage, 2 - OpponentRoster.getOpponentIndex(playerIndex) * 45, 2, Graphics.TOP | Graphics.LEFT);
		}
		//remove clip
		g.setClip(0, 0, getWidth(), getHeight());

		//Draw Player name
		resources.pixelFont.drawString(g, OpponentRoster.getPlayerName(playerIndex), 50, 2);

		//Draw pot Size
		int x = getWidth() - resources.pixelFont.stringWidth("Pot " + currencySymbol + state.getMainPotSize()) - 15;
		resources.pixelFont.drawString(g, "Pot " + currencySymbol + state.getMainPotSize(), x, 2);

	}

	/**
	 Draws a card image with given spec.
	 * @param g
	 * @param card the card to draw
	 * @param x Location of upper left corner of card.
	 * @param y Location of upper left corner of card.
	 * @param type Flags: 8 outline only, 1 face up (else back), 2 highlighted front, 4 folded back
	 */
	private void drawCard(Graphics g, Card card, int x, int y, int type)
	{
		// Outline (8) is checked first and returns at once, so it overrides every other flag and
		// never touches the card, which may be null here.
		if ((type & 8) == 8)
		{
			g.drawImage(cardOutlineImage, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}

		//Determine card type
		boolean folded = (type & 4) == 4;
		boolean front = (type & 1) == 1;
		boolean winner = (type & 2) == 2;

		Image srcImage;

		// Only face-up cards read card.value; back and folded draws never dereference the card.
		if (!front)
		{
			if (folded)
			{
				srcImage = cardBackFoldedImage;
			}
			else
			{
				srcImage = cardBackImage;
			}
			//Draw image
			g.drawImage(srcImage, x, y, Graphics.TOP | Graphics.LEFT);
		}
		//Draw front
		else
		{
			// Card values are laid out suit-major, 13 per suit: value 27 gives suit 2, rank index
			// 1. Suit selects a 14-pixel column in the suit strip and a 9-pixel row in the number
			// strip; rank selects a 9-pixel column.
			int suit = card.value / 13;
			int val = card.value % 13;

			if (winner)
				srcImage = cardFront2Image;
			else
				srcImage = cardFrontImage;
			g.drawImage(srcImage, x, y, Graphics.TOP | Graphics.LEFT);

			//draw suit large
			g.setClip(x + 4, y + 13, 14, 14);
			// The cases differ only in offsets: the suit strip moves 14 pixels left per suit and
			// the number strip 9 pixels up per suit. A suit outside 0 to 3 draws only the blank
			// front.
			switch (suit)
			{
			case 0:
				g.drawImage(winner ? suits2Image : suitsImage, x + 4, y + 13, Graphics.TOP | Graphics.LEFT);
				//sort out number
				g.setClip(x + 2, y + 3, 9, 9);
				g.drawImage(numsImage, x + 2 - val * 9, y + 3, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				g.drawImage(winner ? suits2Image : suitsImage, x + 4 - (14), y + 13, Graphics.TOP | Graphics.LEFT); //14 is width of each suit pic
				//sort out number
				g.setClip(x + 2, y + 3, 9, 9);
				g.drawImage(numsImage, x + 2 - val * 9, y + 3 - 9, Graphics.TOP | Graphics.LEFT); //9 is height of each number pic
				break;
			case 2:
				g.drawImage(winner ? suits2Image : suitsImage, x + 4 - (28), y + 13, Graphics.TOP | Graphics.LEFT);
				//sort out number
				g.setClip(x + 2, y + 3, 9, 9);
				g.drawImage(numsImage, x + 2 - val * 9, y + 3 - 18, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawImage(winner ? suits2Image : suitsImage, x + 4 - (42), y + 13, Graphics.TOP | Graphics.LEFT);
				//sort out number
				g.setClip(x + 2, y + 3, 9, 9);
				g.drawImage(numsImage, x + 2 - val * 9, y + 3 - 27, Graphics.TOP | Graphics.LEFT);
				break;
			}
			//remove clip
			g.setClip(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 Start the game thread
	 */
	public final void showNotify()
	{
		// A thread is started only when none is running; hideNotify clears the field, so run()
		// ends and a later show starts a new thread.
		if (gameThread == null)
		{
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	/**
	 Kill the game thread
	 */
	public final void hideNotify()
	{
		// The running thread is not interrupted. It leaves its loop at the next check, after at
		// most one 40 ms sleep.
		gameThread = null;
	}

 /**
 * Game loop: updates the message banner and the card animation, then
 * repaints the screen, about every 40 ms
 */
 public final void run()
 {
	 // Each frame updates the banner, then the animation, then queues a repaint. The updates run
	 // here on the game thread, not in paint.
	 frameCount = 0;
	 try
	 {
		 Thread thisThread = Thread.currentThread();
		 // The loop runs only while this thread is still the registered game thread; clearing
		 // gameThread stops it after the current frame.
		 while (gameThread == thisThread)
		 {
			 //drawing is done via callback: Canvas.paint(Graphics)
			 frameCount++;
			 //CUSTOM GAME STUFF update message Banner
			 updateMessageBanner();
			 //CUSTOM GAME STUFF update animation
			 updateAnimation();
			 //time the drawing operation
			 long startTime = System.currentTimeMillis();
			 //draw frame
			 this.repaint();
			 //Now sleep for rest of frame time
			 long finishTime = System.currentTimeMillis();
			 // About 25 frames per second; repaint only queues a paint, so the time measured here
			 // is usually small.
			 long sleepTime = 40 - (finishTime - startTime);
			 if (sleepTime > 0)
			 {
				 Thread.sleep(sleepTime);
			 }
		 } //while gameThread
	 }
	 catch (Exception e)
	 {
		 // Any exception ends the loop and the thread. gameThread keeps its value, so showNotify
		 // starts no new thread until hideNotify clears it.
		 e.printStackTrace();
	 }

 } //run()


	/**
	 Resets the table and starts a new game
	 */
	public final void startNewGame()
	{
		this.animating = false;
		this.messageActive = false;
		this.playerBusted = false;
		this.dealStage = 0;
		// holeCardsDealt is reset only for seats in play; beginHand resets them again.
		for (int i = 0; i < state.getPlayerCount(); i++)
		{
			this.holeCardsDealt[i] = 0;
		}
		this.communityCardsDealt = 0;
		this.selectedCardIndex = 0;
		this.cardSlideFrame = -1;
		this.turnIndicatorOn = false;
		this.flopDone = false;
		this.turnDone = false;
		this.showMessage(5, null);
		beginHand(); 
	}

	/**
	 Called to displays message banner
	 * @param messageId
	 * @param overrideText
	 */
	private void showMessage(int messageId, String overrideText)
	{
		// Banners enter from the right edge, moving 40 pixels in the first frame and slowing by 4
		// each frame down to 10.
		messageX = getWidth();
		messageSpeed = 40;
		this.messageId = messageId;

		// speedLevel indexes messageDurations, so it must be 0 to 2; a higher level gives a
		// shorter pause.
		messageDuration = messageDurations[speedLevel];
		messagePaused = false;
		messageExiting = false;
		messageActive = true;
		messageOverride = overrideText;

		if (overrideText == null)
			System.out.println("Message: " + messages[messageId]);
		else
			System.out.println("Message: " + overrideText);

		// Single-winner banners (ids 15 to 21) stay four times as long: 1200 ms at level 1 becomes
		// 4800 ms.
		if (messageId >= 15 && messageId <= 21)
			messageDuration = messageDurations[speedLevel] << 2;
	}

	/**
	 For gameloop, updates message banner. Called once per frame
	 */
	private synchronized void updateMessageBanner()
	{
		// The method is synchronized like paint, so a frame never draws a banner partway through
		// an update.
		if (!messageActive)
			return;

		//if fast forward then shorten the duration of player messages (not winners/losers!!)
		if (fastForward)
		{
			// With fast forward on and the user folded, ordinary banners (ids up to 14) are frozen
			// in the centre at once and held for two thirds of their time. The messagePaused test
			// keeps the cut from being applied again each frame.
			if (state.isFolded(0) && messageId <= 14 && !this.messagePaused)
			{
				//freeze banner
				messageX = (getWidth() - panelMedImage.getWidth()) / 2;
				messagePaused = true;
				messageStartTime = System.currentTimeMillis();
				// The cut is made once per banner: 1200 ms becomes 800 ms.
				messageDuration -= (messageDuration / 3);
			}
		}

		if (messagePaused)
		{
			//Banner is currently frozen. See if we can move on yet
			//Don't unpause winner/loser messages
			if (messageId == 24 || messageId == 25)
			{
				return; //winner/losers are for player to manually clear
			}

			// Time counts from when the banner froze, not from when it appeared.
			if (System.currentTimeMillis() - messageStartTime >= messageDuration)
			{
				messagePaused = false;
				messageExiting = true;
				// The exit starts again at 40 pixels per frame and slows as on the way in.
				messageSpeed = 40;
				// In fast-forward mode ordinary banners end as soon as their pause is over instead
				// of sliding out, so onMessageDone runs earlier.
				if (fastForward && state.isFolded(0) && messageId <= 14)
				{
					messageActive = false;
					this.onMessageDone(messageId);
				}
			}
		}
		
		else
		{
			// Winner banners stop at the centre of the large panel, all others at the centre of
			// the medium panel. messageExiting stops a banner that is leaving from being frozen
			// again as it crosses the centre.
			if (messageId >= 15 && messageId <= 21 && !messageExiting && messageX <= (getWidth() - panelLargeImage.getWidth()) / 2)
			{
				messageX = (getWidth() - panelLargeImage.getWidth()) / 2;
				//Set the paused till time
				messagePaused = true;
				messageStartTime = System.currentTimeMillis();
			}
			else if ((messageId < 15 || messageId > 21) && !messageExiting && messageX <= (getWidth() - panelMedImage.getWidth()) / 2)
			{
				//freeze banner
				messageX = (getWidth() - panelMedImage.getWidth()) / 2;
				//Set the paused till time
				messagePaused = true;
				messageStartTime = System.currentTimeMillis();
			}
			else if (messageX < -panelMedImage.getWidth())
			{
				// messageActive is cleared before the callback, because the callback often starts
				// the next banner with showMessage.
				messageActive = false;
				this.onMessageDone(messageId);
			}
			else
			{
				// Speeds go 40, 36, 32 down to 12, then stay at 10. The first eight frames cover
				// 40 + 36 + ... + 12 = 208 pixels.
				messageX -= messageSpeed;
				messageSpeed -= 4;
				if (messageSpeed <= 10)
				{
					messageSpeed = 10;
				}
			}
		}
	}

	/**
	 For graphic loop, draws message banner, called once per frame
	 * @param g
	 * @param x
	 * @param y
	 */
	private void drawMessageBanner(Graphics g, int x, int y)
	{
		if (messageActive)
		{
			// Override text replaces the stored text, but messageId alone decides the panel, the
			// timing and the callback.
			String message = messages[messageId];
			if (messageOverride != null)
				message = messageOverride;

			if (messageId >= 15 && messageId <= 21 )
			{

				g.drawImage(panelLargeImage, x + messageX, y + popupY, Graphics.TOP | Graphics.LEFT);
				int textY = y + popupY + 7;

				// At stage 10 the large banner also shows the winner's five-card hand and its
				// description.
				if (state.getStage() == 10)
				{
					//name of winner
					resources.pixelFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.pixelFont.stringWidth(message)) / 2 + 1, textY + 1);
					resources.pixelFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.pixelFont.stringWidth(message)) / 2, textY);
					textY += resources.pixelFont.lineHeight + 12;
					int xCenter = x + messageX + (panelLargeImage.getWidth() - 110) / 2;
					// Five cards are read from index 1, so the winner's Hand must hold five.
					Hand hand = state.getPlayerHand(winnerIndex);

					for (int i = 0; i < 5; i++)
						drawCard(g, hand.getCard(i + 1), xCenter + i * 22, textY, 1);
					textY += 44;
					//show hand type of winner (Three of a kind, Two Pair,...
					String handType = state.getHandDescription(winnerIndex);
					resources.normalFont.drawString(g, handType, x + messageX + (panelLargeImage.getWidth() - resources.normalFont.stringWidth(handType)) / 2, textY);
					textY += resources.normalFont.lineHeight + 8;
				}
				else
				{
					//Draw writing
					textY += 20;
					resources.pixelFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.pixelFont.stringWidth(message)) / 2 + 1, textY + 1);
					resources.pixelFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.pixelFont.stringWidth(message)) / 2, textY);
					textY += resources.pixelFont.lineHeight + 18;
				} 
				//append winnings stats
				message = "Cash " + currencySymbol + (state.getPlayerChips(winnerIndex)
					- state.getWinnings(winnerIndex));
				//cash - player stack before winnings
				resources.pixelFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.pixelFont.stringWidth(message)) / 2, textY);
				textY += resources.pixelFont.lineHeight;
				// Cash is the stack before this pot. With 1500 chips after winning 300, it shows
				// Cash 1200, Won 300 and Total 1500.
				message = "Won " + currencySymbol + state.getWinnings(winnerIndex);
				resources.yellowFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.yellowFont.stringWidth(message)) / 2, textY);
				textY += resources.pixelFont.lineHeight;
				message = "Total " + currencySymbol + state.getPlayerChips(winnerIndex);
				//Total - Player stack + Won
				resources.pixelFont.drawString(g, message, x + messageX + (panelLargeImage.getWidth() - resources.pixelFont.stringWidth(message)) / 2, textY);
			}
			else
			{
				g.drawImage(panelMedImage, x + messageX, y + bannerY, Graphics.TOP | Graphics.LEFT);
				//Special messages
				if (messageId == 1 || messageId == 2 || messageId == 3 || messageId == 4)
				{
					// Ids 1 to 4 are drawn from the msgs strip, 19 pixels per row: the turn at row
					// 0, the river at row 1, the flop at row 2 and the showdown at row 3. Any
					// override text is not drawn for these ids.
					int messagesX = x + messageX + (panelMedImage.getWidth() - msgsImage.getWidth()) / 2;
					int messagesY = y + bannerY + (panelMedImage.getHeight() - 19) / 2;

					//use image for prettyis
					int messageSrcY = 0;
					switch (messageId)
					{
					case 1:
						messageSrcY = -19 * 2; //flop
						break;
					case 3:
						messageSrcY = -19; //river
						break;
					case 4:
						messageSrcY = -19 * 3; //show down
						break;
					default:
						//turn uses the first image
						messageSrcY = 0; 
						break;
					}

					//create clip to chop image to sub selection
					g.setClip(messagesX, messagesY, msgsImage.getWidth(), 19);

					//draw image
					g.drawImage(msgsImage, messagesX, messagesY + messageSrcY, Graphics.TOP | Graphics.LEFT);

					//remove clip
					g.setClip(0, 0, getWidth(), getHeight());

				}
				else
				{

					// The text wraps 20 pixels narrower than the panel, and "\n" in the text
					// forces a break.
					String[] lines = TextRenderer.split("\n", resources.pixelFont.wrapText(message, panelMedImage.getWidth() - 20));
					// The wrapped lines are centred vertically inside the medium panel.
					int startY = y + bannerY + (panelMedImage.getHeight() - 2 - resources.pixelFont.lineHeight * lines.length) / 2;
					for (int i = 0; i < lines.length; i++)
					{
						resources.pixelFont.drawString(g, lines[i], x + messageX + (panelMedImage.getWidth() - resources.pixelFont.stringWidth(lines[i])) / 2 + 1, startY + 1);
						resources.pixelFont.drawString(g, lines[i], x + messageX + (panelMedImage.getWidth() - resources.pixelFont.stringWidth(lines[i])) / 2, startY);
						startY += resources.pixelFont.lineHeight;
					}
				}

			}
		}
	}

	/**
	 Is called each time a message banner has left the screen
	 * @param messageId
	 */
	private void onMessageDone(int messageId)
	{
		// This runs on the game thread inside the synchronized updateMessageBanner, after
		// messageActive is cleared. Each case starts the next step, usually a banner or an
		// animation, whose end calls back here or into onAnimationDone.
		switch (messageId)
		{
			case 5:
			//dealing message, nothing to do
			break;
			case 6:
			//hand is beginning, post the blinds
			if (state.postSmallBlind())
			{
				//small blind posted
				if (state.getLastActor() == 0)
				{
					// Case 6: the blinds are posted here. When postSmallBlind reports a small blind,
					// it is announced first and case 7 then posts the big blind; otherwise the big
					// blind is posted at once.
					showMessage(7, "You place " + currencySymbol + state.getLastActorBet() + " small blind");
				}
				else
				{
					showMessage(7, OpponentRoster.getPlayerName(state.getLastActor()) + " places " + currencySymbol + state.getLastActorBet() + " small blind");
				}
			}
			else
			{
				//player must post big blind
				state.postBigBlind();
				state.resetStage();
				if (state.getLastActor() == 0)
				{
					// Ids from 8 upward are the per-seat turn messages; the override text replaces
					// the stored string, and only the id (always below 15 here) matters for
					// timing.
					showMessage(8 + state.getCurrentPlayer(), "You place " + currencySymbol + state.getLastActorBet() + " big blind");
				}
				else
				{
					showMessage(8 + state.getCurrentPlayer(), OpponentRoster.getPlayerName(state.getLastActor()) + " places " + currencySymbol + state.getLastActorBet() + " big blind");
				}
				//animate card dealing
				startCardAnimation(this.dealerSeat, nextSeat, 0);
			}
			break;
			// Posts the big blind, shows its banner and starts dealing at once. The deal animation
			// and the banner then run side by side in the frame loop.
			case 7:
			//Big Blind
			state.postBigBlind();
			state.resetStage();
			if (state.getLastActor() == 0)
			{
				showMessage(8 + state.getCurrentPlayer(), "You place " + currencySymbol + state.getLastActorBet() + " big blind");
			}
			else
			{
				showMessage(8 + state.getCurrentPlayer(), OpponentRoster.getPlayerName(state.getLastActor()) + " places " + currencySymbol + state.getLastActorBet() + " big blind");
			}
			//animate card dealing
			startCardAnimation(this.dealerSeat, nextSeat, 0);
			break;
			// The street banner's end advances the stage before prepareHint, which picks its text
			// from the new stage, and before the street's cards are dealt.
			case 1:
			//Start betting round for flop
			state.advanceStreet();
			prepareHint();
			dealNextStreet();
			break;
			case 2:
			//Start betting round for Turn
			state.advanceStreet();
			prepareHint();
			dealNextStreet();
			break;
			case 3:
			//Start betting round for River
			state.advanceStreet();
			prepareHint();
			dealNextStreet();
			break;
			case 4:
			//Showdown
			state.endRound(false);
			//Turn on any side pots
			sidePotIndex = -1;
			if (state.getPotCount() > 1)
			{
				// With several pots the highest side pot is paid first and the count runs down to
				// the main pot (index 0).
				sidePotIndex = state.getPotCount() - 1;
				showMessage(23, "Side Pot " + sidePotIndex + " Payout");
				// The return leaves the winner announcement to case 23, which runs when the
				// side-pot banner ends.
				return;
			}
			if (state.getWinnerCount() > 1)
			{
				showMessage(22, null);
			}
			else
			{
				// The first winner of the main pot. Each later winner is reached through cases 15
				// to 21.
				payoutIndex = 0;
				if (payoutText.length() > 0)
					payoutText = payoutText + "\n\n";
				payoutText = payoutText + "Main Pot: " + currencySymbol + state.getLastPotSize();
				payoutText = payoutText + "\nEligible Players: " + state.getWinnerNames();
				this.showWinnerMessage();
			}
			break;
			case 22:
			//a tie, so multiple winners
			payoutIndex = 0;
			if (payoutText.length() > 0)
				payoutText = payoutText + "\n\n";
			// sidePotIndex of 0 or -1 both mean the main pot.
			if (sidePotIndex <= 0)
			{
				payoutText = payoutText + "Main Pot: " + currencySymbol + state.getLastPotSize() + " (Split Pot)";
				payoutText = payoutText + "\nEligible Players: " + state.getWinnerNames();
			}
			else
			{
				payoutText = payoutText + "Side Pot " + sidePotIndex + ": " + currencySymbol + state.getLastPotSize() + " (Split Pot)";
				payoutText = payoutText + "\nEligible Players: " + state.getWinnerNames();
			}
			showWinnerMessage();
			break;
			case 23:
			if (state.getWinnerCount() > 1)
			{
				showMessage(22, null);
			}
			else
			{
				payoutIndex = 0;
				if (payoutText.length() > 0)
					payoutText = payoutText + "\n\n";
				if (sidePotIndex <= 0)
				{
					payoutText = payoutText + "Main Pot: " + currencySymbol + state.getLastPotSize();
					payoutText = payoutText + "\nEligible Players: " + state.getWinnerNames();
				}
				else
				{
					payoutText = payoutText + "Side Pot " + sidePotIndex + ": " + currencySymbol + state.getLastPotSize();
					payoutText = payoutText + "\nEligible Players: " + state.getWinnerNames();
				}
				this.showWinnerMessage();
			}
			break;
			case 15: //User wins
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			//Single winner message has been cleared
			payoutIndex++;
			// Each winner of the current pot gets its own banner, and payoutIndex counts through
			// them.
			if (state.getWinnerCount() > payoutIndex)
			{
				//show next winner of this pot
				showWinnerMessage();
			}
			else
			{
				//Finished with this pot. Are there any other side pots to display?
				if (sidePotIndex > 0)
				{
					// The next lower pot is awarded before its banner, so the winner lookup in
					// case 23 sees that pot's winners.
					sidePotIndex -= 1;
					state.awardPot(sidePotIndex);
					if (sidePotIndex == 0)
						showMessage(23, "Main Pot Payout");
					else
						showMessage(23, "Side Pot " + sidePotIndex + " Payout");
				}
				else
				{
					//All pots paid out. Check the player has chips to play more rounds
					if (state.isBusted(0, true))
					{
						//Player busted
						playerBusted = true;
						showMessage(25, "You've Bust!!\nBetter Luck Next Time");
					}
					else if (state.allOpponentsBusted(0))
					{
						//All opponents busted, so user wins
						playerBusted = true;
						showMessage(24, "Congratulations!!\nYou are the Winner!!");
					}
					// Runs whether or not a bust or overall-win banner was raised.
					state.setShowdownPending();
				}
			}
			break;
			// The turn banners (ids 8 to 14) end here, as does any id without a case of its own.
			default:
			//Betting round still in progress?
			if (state.isBettingComplete())
			{
				//Betting round is over. Was it everyone folded case?
				if (state.isLastActive(state.getCurrentPlayer()))
				{
					//Betting round over and everyone folded case.
					state.endRound(true);
					payoutIndex = 0;
					this.showWinnerMessage();
				}
				else
				{
					showBettingRoundMessage();
					// The break only leaves the switch early; it has the same effect as falling
					// through to the break below.
					break;
				}
			}
			else if (this.turnIndicatorOn)
			{
				//Last bot action completed
				advanceToNextPlayer();
			}
			break;
		}

	}

	/**
	 Called to show stage message after all animation completed
	 */
	private void showBettingRoundMessage()
	{
		// The stage picks the next street banner: 0 the flop, 4 the turn, 6 the river and 8 the
		// showdown. Any other stage shows nothing.
		if (state.getStage() == 0)
			showMessage(1, null);
		else if (state.getStage() == 4)
			showMessage(2, null);
		else if (state.getStage() == 6)
			showMessage(3, null);
		else if (state.getStage() == 8)
			showMessage(4, null);
	}

	/**
	 Moves play on: pays out if only one player is left, otherwise lets a computer player act
	 */
	private void advanceToNextPlayer()
	{
		// The user's choice starts again at the first available action on each turn.
		actionIndex = 0;
		System.out.println("nextPlayer()");

		if (state.isLastActive(state.getCurrentPlayer()))
		{
			state.endRound(true);
			payoutIndex = 0;
			showWinnerMessage();
			return;
		}

		// On the user's turn nothing happens here; keyPressed waits for FIRE.
		if (state.getCurrentPlayer() != 0)
		{
			// A computer fold is turned into a check when a check is allowed, and a 0 result is
			// treated as a check.
			int action = state.chooseAction();
			//don't fold when checking is possible
			if (action == 4 && state.hasAction(1))
			{
				action = 1;
			}
			if (action == 0)
			{
				action = 1;
			}
			state.performAction(action);
			// The banner for a computer action; its completion calls this method again through
			// onMessageDone, giving one action per banner.
			showMessage(8 + state.getCurrentPlayer(), describeLastAction());
		}
	}

	/**
	 Show messages for winner
	 */
	private void showWinnerMessage()
	{
		// winnerIndex also drives the highlighted cards in paint and the winner figures in the
		// large banner.
		winnerIndex = state.findWinnerSeat(payoutIndex);
		// Seat n uses id 15 + n, so seats 0 to 6 use ids 15 to 21, the range with the large panel
		// and the longer hold.
		if (winnerIndex == 0)
			showMessage(15, "You Win!!");
		else
			showMessage(15 + winnerIndex, OpponentRoster.getPlayerName(winnerIndex) + " Wins!!");

		if (winnerIndex == 0)
		{
			// Stage 11 is the fold-out ending, so there is no hand to name.
			if (state.getStage() == 11)
				payoutText = payoutText + "\n# You win " + currencySymbol + state.getWinnings(0) + " by default as all other players have folded.";
			else
				payoutText = payoutText + "\n# You win " + currencySymbol + state.getWinnings(0) + " with " + state.getHandDescription(0).toLowerCase() + ".";
		}
		else
		{
			if (state.getStage() == 11)
				payoutText = payoutText + "\n# " + OpponentRoster.getPlayerName(winnerIndex) + " wins " + currencySymbol + state.getWinnings(winnerIndex) + " by default as all other players have folded.";
			else
				payoutText = payoutText + "\n# " + OpponentRoster.getPlayerName(winnerIndex) + " wins " + currencySymbol + state.getWinnings(winnerIndex) + " with " + state.getHandDescription(winnerIndex).toLowerCase() + ".";
		}

		// payoutText gathers entries across the hand and is cleared only in beginHand; the
		// winnings screen scrolls these wrapped lines.
		payoutLines = TextRenderer.split("\n", resources.normalFont.wrapText(payoutText, 154));
	}

	/**
	 Returns a one line status describing the last action by a player
	 * @return
	 */
	private String describeLastAction()
	{
		String text = OpponentRoster.getPlayerName(state.getLastActor()) + " ";
		if (state.getLastActor() == 0)
		{
			// For the user the short action name is used; check (1) and fold (4) carry no amount.
			text = "You " + PokerTable.actionShortNames[state.getLastActorAction()];
			// actionShortNames and actionDescriptions are indexed by action code. Check (1) and
			// fold (4) carry no amount.
			if (state.getLastActorAction() != 4 && state.getLastActorAction() != 1)
				text += " " + currencySymbol + state.getLastActorBet();
		}
		else
		{
			text += PokerTable.actionDescriptions[state.getLastActorAction()];
			if (state.getLastActorAction() != 4 && state.getLastActorAction() != 1)
				text += " " + currencySymbol + state.getLastActorBet();
		}
		return text;
	}

	/**
	 * Sets up a new hand: finds the first seat to deal to, resets the table and shows the opening message
	 */
	private void beginHand()
	{

		// With the dealer in the last seat the search wraps to seat 0. At least one seat must be
		// unbusted, or the search never ends.
		dealerSeat = state.getDealerSeat();
		//Figure out next player to be dealt cards
		nextSeat = this.dealerSeat + 1;
		if (nextSeat == state.getPlayerCount())
		{
			nextSeat = 0;
		}
		//first non busted player seat following dealer
		while (state.isBusted(nextSeat))
		{
			nextSeat++;
			if (nextSeat == state.getPlayerCount())
			{
				nextSeat = 0;
			}
		}

		// holeCardsDealt holds how many hole cards each seat has visibly received; paint uses it to
		// show outline, one card or two.
		for (int i = 0; i < state.getPlayerCount(); i++)
		{
			this.holeCardsDealt[i] = 0;
		}
		frameCount = 0;
		this.scrollOffset = 0;
		hintSelection = 0;
		actionIndex = 0;
		sidePotIndex = -1;
		cardSlideFrame = -1;
		cardSliding = false;
		communityCardsDealt = 0;
		selectedCardIndex = 0;
		// dealStage 1 marks hole-card dealing; paint shows the empty select panel while it is
		// non-zero.
		dealStage = 1;
		this.turnIndicatorOn = false;
		turnDone = false;
		flopDone = false;
		// A new hand starts its payout record empty, so the winnings screen shows only this hand's
		// pots.
		payoutText = "";
		// prepareHint runs at stage 0 here, so the hint and shownHand hold the user's two hole
		// cards before any dialog can open.
		this.prepareHint();
		// The "Let The Game Begin" banner; its completion (case 6 in onMessageDone) posts the
		// blinds and starts dealing.
		this.showMessage(6, null);
	}

	/**
	 * Starts the animation that deals the community cards of the next street (flop, turn or river)
	 */
	private void dealNextStreet()
	{
		dealerSeat = state.getDealerSeat();
		// 100 is the table-centre target recognised by startCardAnimation.
		nextSeat = 100;

		// flopDone and turnDone choose the street; the start slot is 0, 3 or 4, the index of the
		// first card of that street.
		if (!flopDone)
		{
			// Each call deals one street. onAnimationDone keeps dealing into slot
			// communityCardsDealt until the street's last slot is filled.
			dealStage = 2;
			startCardAnimation(dealerSeat, nextSeat, 0);
		}
		else if (!turnDone)
		{
			dealStage = 3;
			startCardAnimation(dealerSeat, nextSeat, 3);
		}
		else
		{
			dealStage = 4;
			startCardAnimation(dealerSeat, nextSeat, 4);
		}
	}

	/**
	 Sets up the variables to begin a card animation
	 * @param from
	 * @param toSeat int ordinal of seat moved to, where 100 - centre of table
	 * @param value
	 */
	private void startCardAnimation(int from, int toSeat, int value)
	{
		//card back image drawing at location
		animX = dealtCardPositions[from][0];
		// Every card starts at the dealer seat's deal point, 10 pixels right of its first card.
		animY = dealtCardPositions[from][1];

		//locations we are moving from and to
		animStartX = dealtCardPositions[from][0];
		animStartY = dealtCardPositions[from][1];
		// Seat 100 stands for the table centre; value is then the community card slot, so slot 3
		// lands at x = 67 + 63 = 130, matching the layout used by drawDealtCards.
		if (toSeat == 100)
		{
			//centre of table case
			animEndX = 67 + 21 * value;
			animEndY = 114;
		}
		//second card
		else if (value == 1)
		{
			animEndX = betPositions[toSeat][0];
			animEndY = betPositions[toSeat][1];

		}
		else
		{
			//first card
			animEndX = seatPositions[toSeat][0];
			animEndY = seatPositions[toSeat][1];
		}

		//How much to step x and y by each frame

		animStepX = (animEndX - animX) / speedStep;
		// From seat 0's deal point (110, 180) to slot 0 at (67, 114), the steps are -43 / 10 = -4
		// and -66 / 10 = -6. Both axes reach their end on frame 11, and both clamps apply.
		animStepY = (animEndY - animY) / speedStep;

		//distance too short for a step, so move by one pixel per frame
		if (animStepX == 0 && animStepY == 0)
		{
			if (animEndX > animStartX)
			{
				animStepX = 1;
			}
			else if (animEndX < animStartX)
			{
				animStepX = -1;
			}
			else
			{
				if (animEndY > animStartY)
				{
					animStepY = 1;
				}
				else
				{
					animStepY = -1;
				}
			}
		}

		animating = true;

	}

	/**
	 For gameloop, updates the card animation and checks if card animation done. Called once per frame
	 */
	private synchronized void updateAnimation()
	{
		if (!animating)
			return;
		boolean xchanged = false;
		boolean ychanged = false;
		//Advance x and y
		animX += animStepX;
		// Each axis is done once it reaches or passes its end, and is then clamped. An axis with a
		// zero step never moves, so it is snapped to its end when the other axis finishes.
		animY += animStepY;

		//Check if animation done
		if (animEndX < animStartX && animX <= animEndX)
		{
			animX = animEndX;
			xchanged = true;
			if (animStepY == 0)
			{
				animY = animEndY;
				ychanged = true;
			}
		}
		else if (animEndX >= animStartX && animX >= animEndX)
		{
			animX = animEndX;
			xchanged = true;
			if (animStepY == 0)
			{
				animY = animEndY;
				ychanged = true;
			}
		}
		if (animEndY < animStartY && animY <= animEndY)
		{
			animY = animEndY;
			ychanged = true;
			if (animStepX == 0)
			{
				animX = animEndX;
				xchanged = true;
			}
		}
		else if (animEndY >= animStartY && animY >= animEndY)
		{
			animY = animEndY;
			ychanged = true;
			if (animStepX == 0)
			{
				animX = animEndX;
				xchanged = true;
			}
		}
		//Current animation completed
		if (xchanged && ychanged)
		{
			//dealstage : 1 = dealing hole cards, 2 = Flop, 3 = Turn, 4 = River

			if (this.dealStage == 2 || this.dealStage == 3 || this.dealStage == 4)
			{

				// communityCardsDealt is raised here, on arrival, so drawDealtCards starts drawing the new
				// slot from this frame, through the turn strip while cardSliding is set.
				if (!cardSliding)
				{
					//card has arrived, now start the card turn animation
					communityCardsDealt++;
					//frame in card image offset to move it by
					cardSlideFrame = 0;
					cardSliding = true;
					return;
				}
				else
				{
					// While the card flips, the steps keep running and the clamps hold it in
					// place, so this branch runs once per frame. It shows strip frames 0 to 5,
					// then moves selectedCardIndex on. After the flop's first card lands the count
					// is 1, so the next card goes to slot 1.
					cardSlideFrame++;
					if (cardSlideFrame >= 6)
					{
						selectedCardIndex++;
						cardSlideFrame = -1;
						cardSliding = false;
					}
					else
					{
						return;
					}
				}
			}


			
			//Depending on which deal stage we're in decides what to do next
			animating = false;
			this.onAnimationDone();
		}


	}

	/**
	 Called at end of animation sequence to continue game flow
	 */
	private void onAnimationDone()
	{
		boolean skipEndMessageSettings = false;
		if (this.dealStage == 1)
		{

			// This branch is only reached with dealStage 1, so the inner test for 0 never holds.
			if (this.dealStage == 0)
			{
				//no dealing in progress
			}
			else
			{
				// Hole cards go round one per seat: a seat's count goes 0, 1, 2. Dealing stops
				// once the dealer seat has received its second card, since dealing started at the
				// seat after the dealer.
				holeCardsDealt[nextSeat] = holeCardsDealt[nextSeat] + 1;
				// With three seats and the dealer at seat 2, cards go to seats 0, 1, 2, 0, 1, 2,
				// and nextSeat stays on the dealer when dealing ends.
				if (!(nextSeat == dealerSeat && holeCardsDealt[nextSeat] >= 2))
				{
					nextSeat = this.nextSeat + 1;
					if (nextSeat == state.getPlayerCount())
					{
						nextSeat = 0;
					}
					//first non busted player seat following dealer
					while (state.isBusted(nextSeat))
					{
						nextSeat++;
						if (nextSeat == state.getPlayerCount())
						{
							nextSeat = 0;
						}
					}

					// A seat already holding one card gets its second card aimed at the
					// second-card position (value 1).
					if (holeCardsDealt[nextSeat] == 1)
					{
						startCardAnimation(this.dealerSeat, nextSeat, 1);
					}
					else
					{
						this.startCardAnimation(this.dealerSeat, nextSeat, 0);

					}
					skipEndMessageSettings = true;
				}
			}

			if (skipEndMessageSettings)
				return;
			dealStage = 0;
			// From here on turnIndicatorOn shows the seat highlight and the stacks, and lets the
			// default case in onMessageDone hand play on.
			turnIndicatorOn = true;

		}
		else
		{
			// communityCardsDealt counts community cards dealt so far: 3 ends the flop, 4 the turn and 5
			// the river. Any other count deals the next card of the same street into slot
			// communityCardsDealt.
			if (this.communityCardsDealt == 3  && this.dealStage == 2) //flop
			{
				flopDone = true;
			}
			else if (this.communityCardsDealt == 4 && this.dealStage == 3) //turn
			{
				turnDone = true;
			}
			else if (this.communityCardsDealt == 5 && this.dealStage == 4) //river
			{
				//river done
			}
			else
			{
				//more cards to deal for this street
				this.startCardAnimation(dealerSeat, nextSeat, this.communityCardsDealt);
				skipEndMessageSettings = true;
			}

			if (skipEndMessageSettings)
				return;
			// Once dealing is over, either the street's banner is shown (no betting left) or play
			// passes to the next player.
			dealStage = 0;
			if (state.isBettingComplete())
			{
				this.showBettingRoundMessage();
				return;
			}
		}
		        // Reached after the hole cards are dealt, or after a street when betting is still
		        // open.
		        this.advanceToNextPlayer();
	}

	/**
	 Handles key press events
	 */
	public final void keyPressed(int keyCode)
	{
		// Keys go to the first open dialog in this order: hand ranks, strategy, hint menu,
		// next-game menu and winnings. Only with none open do they reach the table.
		if (handRanksOpen)
		{
			if (UiResources.isLeftSoftKey(keyCode))
			{
				//nothing
			}
			else if (UiResources.isRightSoftKey(keyCode))
			{
				handRanksOpen = false;
				hintDialog = false;
				strategyOpen = false;
			}
			else
			{
				int act = getGameAction(keyCode);
				// The numpad 4 and 6 keys also step through the ranks, wrapping at both ends.
				if (act == Canvas.UP || keyCode == '4' || act == Canvas.LEFT)
				{
					handRankIndex--;
					if (handRankIndex < 0)
						handRankIndex = handRankNames.length - 1;
				}
				else if (act == Canvas.DOWN || keyCode == '6' || act == Canvas.RIGHT)
				{
					handRankIndex++;
					if (handRankIndex >= handRankNames.length)
						handRankIndex = 0;
				}
			}
		}
		else if (strategyOpen)
		{
			if (UiResources.isLeftSoftKey(keyCode))
			{
				//nothing
			}
			else if (UiResources.isRightSoftKey(keyCode))
			{
				handRanksOpen = false;
				hintDialog = false;
				strategyOpen = false;
			}
			else
			{
				//                  UP or numpad 2
				int act = getGameAction(keyCode);
				if (act == Canvas.UP || keyCode == '2')
				{
					if (scrollOffset > 0)
						scrollOffset--;
				}
				else if (act == Canvas.DOWN || keyCode == '8')
				{
					// Scrolling stops once the last line is in view, so the offset never passes
					// the line count minus 12.
					if (scrollOffset + 12 < handDescLines.length)
					{
						scrollOffset++;
					}
				}
			}
		}
		else if (hintDialog)
		{
			if (UiResources.isLeftSoftKey(keyCode))
			{
				if (hintSelection == 0)
					strategyOpen = true;
				else
					handRanksOpen = true;
			}
			else if (UiResources.isRightSoftKey(keyCode))
			{
				hintDialog = false;
			}
			else
			{
				int act = getGameAction(keyCode);
				if (act == Canvas.UP || keyCode == '2')
				{
					hintSelection--;
					if (hintSelection < 0)
						hintSelection = 1;
				}
				else if (act == Canvas.DOWN || keyCode == '8')
				{
					hintSelection++;
					if (hintSelection > 1)
						hintSelection = 0;
				}
				else if (act == Canvas.FIRE || keyCode == '5')
				{
					if (hintSelection == 0)
						strategyOpen = true;
					else
						handRanksOpen = true;
				}
			}
		}
		else if (nextGameDialog)
		{
			if (UiResources.isLeftSoftKey(keyCode))
			{
				if (nextGameSelection == 0)
				{
					nextGameDialog = false;
					winningsDialog = false;
					// A new hand starts only before the first deal or after the hand is over
					// (stage 12 or later).
					if (state.getStage() == -1 || state.getStage() >= 12)
					{
						// startHand must come before beginHand, which reads the dealer seat and,
						// through prepareHint, the new hole cards.
						state.startHand();
						showMessage(5, null);
						beginHand();
					}
				}
				else
				{
					nextGameDialog = false;
					winningsDialog = true;
				}
			}
			else if (UiResources.isRightSoftKey(keyCode))
			{
				nextGameDialog = false;
			}
			else
			{
				int act = getGameAction(keyCode);
				if (act == Canvas.UP || keyCode == '2')
				{
					nextGameSelection--;
					if (nextGameSelection < 0)
						nextGameSelection = 1;
				}
				else if (act == Canvas.DOWN || keyCode == '8')
				{
					nextGameSelection++;
					if (nextGameSelection > 1)
						nextGameSelection = 0;
				}
				else if (act == Canvas.FIRE || keyCode == '5')
				{
					if (nextGameSelection == 0)
					{
						nextGameDialog = false;
						winningsDialog = false;
						if (state.getStage() == -1 || state.getStage() >= 12)
						{
							state.startHand();
							showMessage(5, null);
							beginHand();
						}
					}
					else
					{
						nextGameDialog = false;
						winningsDialog = true;
					}
				}
			}
		}
		else if (winningsDialog)
		{
			if (UiResources.isLeftSoftKey(keyCode))
			{
				//nothing
			}
			else if (UiResources.isRightSoftKey(keyCode))
			{
				winningsDialog = false;
				nextGameDialog = false;
			}
			else
			{
				//UP or numpad 2
				int act = getGameAction(keyCode);
				if (act == Canvas.UP || keyCode == '2')
				{
					if (scrollOffset > 0)
						scrollOffset--;
				}
				else if (act == Canvas.DOWN || keyCode == '8')
				{
					// Scrolling stops once the last line is in view, so the offset never passes
					// the line count minus 14.
					if (scrollOffset + 14 < payoutLines.length)
					{
						scrollOffset++;
					}
				}
			}
		}
		else
		{
			if (UiResources.isLeftSoftKey(keyCode))
			{
				if (!strategyOpen)
				{
					game.setState(TexasHoldEm.STATE_BACK_TO_MENU);
				}
			}
			else if (UiResources.isRightSoftKey(keyCode) && !playerBusted)
			{
				// The right softkey opens the next-game menu between hands, or the help menu on
				// the user's betting turns; other key handling continues below when neither
				// applies.
				if (state.getStage() == -1 || state.getStage() >= 12)
				{
					nextGameDialog = true;
					return;
				}
				else if (state.getCurrentPlayer() == 0 &&
					(state.getStage() == 0 || state.getStage() == 4 || state.getStage() == 6 || state.getStage() == 8))
				{
					hintDialog = true;
					return;
				}
			}
			
			//Hiding message banner?
			if (messageActive)
			{
				//speed up removal
				if (messageDuration > 10)
					messageDuration = 1;
				// Input is ignored while a banner is showing, so the user cannot act during
				// another player's announcement.
				return;
			}

			if (state.getCurrentPlayer() == 0 && state.getStage() < 12)
			{
				int act = getGameAction(keyCode);
				if (act == Canvas.LEFT || act == Canvas.UP)
				{
					//Left
					actionIndex--;
					// Action choice wraps at both ends of the available actions.
					if (actionIndex == -1)
					{
						// Going left from the first action selects the last one.
						actionIndex = state.getActionCount() - 1;
					}
					leftKeyHeld = true;
				}
				else if (act == Canvas.RIGHT || act == Canvas.DOWN)
				{
					//Right
					actionIndex++;
					if (actionIndex >= state.getActionCount())
					{
						actionIndex = 0;
					}
					rightKeyHeld = true;
				}
				else if (getGameAction(keyCode) == Canvas.FIRE)
				{
					//Fire: perform the selected action
					int action = state.getActionCode(actionIndex);
					// Each user action raises a turn banner whose completion hands play to the
					// next player.
					if (!state.isBettingComplete())
					{
						
						// Skipped once betting is complete, so FIRE cannot add an action to a
						// closed round.
						state.performAction(action);
						showMessage(8 + state.getCurrentPlayer(), describeLastAction());

					}
				}
			}
		}
	}

	/**
	 Handles key release events
	 */
	public final void keyReleased(int keyCode)
	{
		// Any key release clears both arrow highlights.
		rightKeyHeld = false;
		// Any key release clears both flags, so a held arrow loses its highlight when any other
		// key is released.
		leftKeyHeld = false;
	}

	/**
	 Converts an amount to string with thousands separated by commas
	 * @param amount
	 * @return
	 */
	private static String formatAmount(int amount)
	{
		// Inserts separators from the right: "1234567" becomes "1234,567" after the first insert
		// (length 8), then the insert at length-7 gives "1,234,567". The second insert counts from
		// the new length, so the order of the two inserts matters. A leading minus sign counts as
		// a digit, so -123 becomes "-,123".
		StringBuffer buf = new StringBuffer(Integer.toString(amount));
		// At most two separators are inserted, so 1234567890 becomes "1234,567,890".
		if (buf.length() > 6)
		{
			buf.insert(buf.length() - 3, ',');
			buf.insert(buf.length() - 7, ',');
		}
		else if (buf.length() > 3)
		{
			buf.insert(buf.length() - 3, ',');
		}

		return buf.toString();
	}
}
