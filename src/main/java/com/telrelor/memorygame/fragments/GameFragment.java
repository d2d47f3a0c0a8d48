package com.telrelor.memorygame.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelor.tools.GameTimer;
import com.telrelor.tools.RandomUniqueNumber;
import com.telrelor.tools.SoundEffect;
import com.telrelor.tools.Task;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.Card;
import com.zalriria.android.fun4kids.animalsmemorygamelite.GameStatics;
import com.zalriria.android.fun4kids.animalsmemorygamelite.LevelInfo;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/**
 * Board screen of the memory game. It builds a grid of GameCard views for a category and level,
 * handles two-card selection, jokers, clues and scoring, then hands off to the score screen or the
 * bonus board when the grid is done.
 */
public class GameFragment extends Fragment
{
    private TextView highScoreLabel, scoreLabel, score, highScore;
    private TextView timerLabel;
    private TextView timer;
    private Typeface tf;
    private LinearLayout gameBoard;
    private GameStatics statics;
    private int width, height, category;
    private ImageButton pause, clueButton;
    private GameTimer timerCounter;
    private int duration;
    private SoundEffect sound;
    private Handler handler;
    private PauseFragment pauseFragment;
    private Runnable endOfTimer;
    private FragmentTransaction ft;
    private ScoreFragment scoreScreen;
    private AnimationFragment animation;
    private RelativeLayout root;
    private int gameLevel;
    private int cardIndex = 0;
    private LevelFragment levelFragment;
    private MenuFragment menu;
    private int screenWidth, screenHeight, counter = 0;
    private Handler mHandler;
    private GameCard[] gameCards;
    private final int incremental = 0, decremental = 1;
    private int lastScore = 0, bombCounter = 0, clockCounter = 0, starCounter = 0, multiplicationOfStar = 1;
    private int numOfBomb, numOfClock, numOfStar;
    private boolean isBonusGame = false; // is this game bonus game or not
    private boolean isGameActive = false;
    private LevelInfo bonus;
    private boolean isFirstGameFinished = false;
    private int gameCardsCounter = 0;

    private int leftBranches[] = new int[0];
    private int rightBranches[] = new int[0];

    private boolean isFirstCard = true;
    private boolean twoCardsOpened = false;
    public GameCard card1, card2;

    public GameFragment()
    {
    }

    public void setSound(SoundEffect sound)
    {
        this.sound = sound;
    }

    public boolean isFirstGameFinished()
    {
        return isFirstGameFinished;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game, container, false);

        // screen information
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        gameBoard = (LinearLayout) view.findViewById(R.id.gameBoard);
        pause = (ImageButton) view.findViewById(R.id.pauseButton);
        pause.setVisibility(View.INVISIBLE);

        clueButton = (ImageButton) view.findViewById(R.id.clueButton);
        root = (RelativeLayout) view.findViewById(R.id.root);

        // initializing timer labels and timer
        setTextView(view, timerLabel, R.id.timerLabel);
        timer = setTextView(view, timer, R.id.timer);

        // initializing score label and score
        setTextView(view, scoreLabel, R.id.scoreLabel, R.color.gameTimerAndScoreTextColor);
        score = setTextView(view, score, R.id.score, R.color.ScoreTextColor);

        // initializing high score label and high score
        highScoreLabel = setTextView(view, highScoreLabel, R.id.highScoreLabel, R.color.levelTextColor);
        highScore = setTextView(view, highScore, R.id.highScore, R.color.ScoreTextColor);

        handler = new Handler();
        statics = new GameStatics();

        mHandler = new Handler();

        // to show high score screen
        endOfTimer = new Runnable()
        {
            public void run()
            {
                // On time-out the score screen shows 0 stars. Unlike a finished board in
                // matchCard, nothing is saved and no level is unlocked.
                int highScore = levelFragment.getScore(category, gameLevel + 1);
                int score = statics.getScore();
                boolean isNewRecord = false;

                if (score > highScore) isNewRecord = true;

                scoreScreen.setScore(score);
                scoreScreen.setStar(0);

                hide();
                scoreScreen.show(isNewRecord);
            }
        };

        initListeners();

        return view;
    }

    public void setLevelFragment(LevelFragment levelFragment)
    {
        this.levelFragment = levelFragment;
    }

    private void openHighScore(int highScore)
    {
        highScoreLabel.setVisibility(View.VISIBLE);
        this.highScore.setVisibility(View.VISIBLE);
        this.highScore.setText(highScore + "");
    }

    private void closeHighScore()
    {
        highScoreLabel.setVisibility(View.INVISIBLE);
        this.highScore.setVisibility(View.INVISIBLE);
    }

    public void setAnimation(AnimationFragment animation)
    {
        this.animation = animation;
    }

    private void initListeners()
    {
        // An empty listener makes the root clickable, so background clicks are consumed here
        // rather than reaching views beneath.
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        pause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
                pauseFragment.show();
                sound.playSound(App.BUTTON_EFFECT);
            }
        });

        clueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showClue();
            }
        });
    }

    public void hideAllClues()
    {
        for (int i = 0; i < gameCards.length; i++)
            gameCards[i].closeHint();
    }

    public void showClue()
    {
        hideAllClues();

        // get a same img card
        int index2 = 0;
        // Random cards are tried until one is not locked, with at most gameCards.length - 1 extra
        // picks. If every pick is locked, the last picked card is used.
        RandomUniqueNumber cardPicker = new RandomUniqueNumber(0, gameCards.length);
        int indexNo = cardPicker.getUniqueNumber();
        int counter = 1;

        while (true)
        {
            // pick a random card which one is not used before and exists on game board
            if (counter < gameCards.length && gameCards[indexNo].isLocked())
                indexNo = cardPicker.getUniqueNumber();
            else
                break;

            counter++;
        }

        int cardImg1 = gameCards[indexNo].getCard().getCardImg();
        String cardStr1 = gameCards[indexNo].getCard().getContent();
        // The partner is found by text when the first card has content, otherwise by image. An
        // image value of 0 is never matched.
        for (int i = 0; i < gameCards.length; i++)
        {
            if (i != indexNo)
            {
                int cardImg2 = gameCards[i].getCard().getCardImg();
                String cardStr2 = gameCards[i].getCard().getContent();

                if (!cardStr1.equals(""))
                {
                    if (cardStr1.equals(cardStr2))
                    {
                        index2 = i;
                    }
                }
                else
                {
                    if (cardImg1 != 0)
                    {
                        if (cardImg2 == cardImg1)
                            index2 = i;
                    }
                }
            }
        }
        // show card hints
        gameCards[indexNo].showHint();
        gameCards[index2].showHint();
    }

    public void setPauseFragment(PauseFragment pauseFragment)
    {
        this.pauseFragment = pauseFragment;
    }

    public void setMenu(MenuFragment menu)
    {
        this.menu = menu;
    }

    // initializing texts
    private TextView setTextView(View view, TextView global, int resource)
    {
        // The global argument is only overwritten, so callers get the view through the return
        // value. Every text view starts hidden.
        tf = Typeface.createFromAsset(view.getContext().getAssets(), "font/Public Gothic Vintage.ttf");
        global = (TextView) view.findViewById(resource);
        global.setTextColor(view.getContext().getResources().getColor(R.color.gameTimerAndScoreTextColor));
        global.setVisibility(View.INVISIBLE);

        return global;
    }

    // initializing texts
    private TextView setTextView(View view, TextView global, int resource, int color)
    {
        tf = Typeface.createFromAsset(view.getContext().getAssets(), "font/Public Gothic Vintage.ttf");
        global = (TextView) view.findViewById(resource);
        global.setTextColor(view.getContext().getResources().getColor(color));
        global.setVisibility(View.INVISIBLE);

        return global;
    }

    public void setScoreScreen(ScoreFragment scoreScreen)
    {
        this.scoreScreen = scoreScreen;
    }

    public boolean isGameActive()
    {
        return isGameActive;
    }

    public void show(int category, int gameLevel)
    {
        // Cards are loaded before the show transaction, so the board is complete when it slides
        // in.
        try
        {
            // set fragment is active
            isGameActive = true;
            isFirstGameFinished = false;

            loadCards(category, gameLevel);
            animation.show();

            // showing up the game
            ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter, R.anim.fragment_slide_top_to_bottom);
            ft.show(this);
            ft.commit();
        }
        catch (Exception e)
        {
        }
    }

    public void resume()
    {
        // set fragment is active
        isGameActive = true;

        ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter, R.anim.fragment_slide_top_to_bottom);
        ft.show(this);
        animation.show();

        try
        {
            ft.commit();
        }
        catch (Exception e)
        {
        }
    }

    public void hide()
    {
        // set fragment not active
        isGameActive = false;

        // hiding animations if they are showing
        if (animation != null) animation.hide();
        // Card animations are told to stop before the fragment is hidden.
        stopAnimations();

        // hiding game
        ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        ft.hide(this);

        try
        {
            ft.commit();
        }
        catch (Exception e)
        {
        }

    }

    // organize cards
    private Card[] prepareRandomCards(int totalUniqueCard)
    {
        // the array which contains cards
        Card uniqueCards[] = new Card[totalUniqueCard];
        Card output[] = new Card[totalUniqueCard * 2];

        // picking a card randomly from picked category
        RandomUniqueNumber cardPicker = new RandomUniqueNumber(0, App.CATEGORY_AND_IMAGES[category].length);
        // after reset all game card Jokers, all game cards will not be joker till new game cards will set up

        for (int i = 0; i < App.CATEGORY_AND_IMAGES[category].length; i++)
            App.CATEGORY_AND_IMAGES[category][i].resetJoker();

        // find unique cards which are going to be used in game
        // setting unique cards joker style if they have
        for (int i = 0; i < uniqueCards.length; i++)
        {
            // These Card objects come from the shared App.CATEGORY_AND_IMAGES table, so a joker
            // set here stays on the card until the next reset. Jokers go to the first picked cards
            // in the order bombs, clocks, stars, and a card gets at most one.
            uniqueCards[i] = App.CATEGORY_AND_IMAGES[category][cardPicker.getUniqueNumber()];

            // check if one of the selected card will be joker or not (0 bomb, 1 clock, 2 star)
            if (bombCounter < numOfBomb)
            {
                uniqueCards[i].setJoker(GameCard.BOMB);
                bombCounter++;
            }
            else if (clockCounter < numOfClock)
            {
                uniqueCards[i].setJoker(GameCard.CLOCK);
                clockCounter++;
            }
            else if (starCounter < numOfStar)
            {
                uniqueCards[i].setJoker(GameCard.STAR);
                starCounter++;
            }
        }

        // arranging selected cards
        cardPicker = new RandomUniqueNumber(0, uniqueCards.length);
        // The picker is reset at every multiple of totalUniqueCard, so each block of
        // totalUniqueCard slots is a fresh shuffle of all unique cards and every card appears
        // exactly twice. With 3 unique cards, slots 0 to 2 and slots 3 to 5 each hold a
        // permutation of them.
        for (int i = 0; i < output.length; i++)
        {
            if (i % totalUniqueCard == 0) cardPicker.reset();
            output[i] = uniqueCards[cardPicker.getUniqueNumber()];
        }

        return output;
    }

    public void playAgain()
    {
        show(category, gameLevel);
    }

    public int getGameLevel()
    {
        return gameLevel;
    }

    public int getCategory()
    {
        return category;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void cardsMng(int type)
    {
        // Type 0 locks and opens every card, and any other value closes them all.
        for (int i = 0; i < gameCards.length; i++)
        {
            if (type == 0)
            {
                gameCards[i].setLocked();
                gameCards[i].openCard();
            }
            else
            {
                gameCards[i].closeCard();
            }
        }
    }

    public void loadBonusCards()
    {
        animation.closeInfos();

        // get a clean level prototype
        LevelInfo level = bonus;
        // clean game board
        gameBoard.removeAllViews();

        // game width and height
        width = level.getWidth();
        height = level.getHeight();
        // a simple counter which keeps number of cards placed on the board
        gameCardsCounter = 0;
        // if user one bonus game, after selecting first card, timer automatically starts to countdown
        // to stop this, first call a method which stops all timers
        stopAnimations();

        // we will arrange all cards will be placed on the gameboard
        gameCards = new GameCard[width * height];

        // initializing Jokers, none placed yet on this board
        bombCounter = 0;
        clockCounter = 0;
        starCounter = 0;
        numOfBomb = level.getBombCount();
        numOfClock = level.getClockCount();
        numOfStar = level.getStarCount();

        // showing joker description animation
        showJokerDescription();

        // The first board's score and stars are read before setWidthHeight and written back as
        // previous values, so the bonus board carries them forward.
        int prevGameScore = statics.getScore();
        int prevGameStar = statics.getStar();

        // resetting game variables, keeping the previous game's score and star
        statics.setWidthHeight(width, height);
        statics.setPreviousGameScore(prevGameScore);
        statics.setPreviousGameStar(prevGameStar);

        // if there is a star joker on game board, we need this multiplication variable to calculate stars
        multiplicationOfStar = level.getMultiplicationOfStar();

        // if this is a bonus game, we will not save its score which means user will lose score on exit
        // from bonus game
        isBonusGame = level.isBonusCard();

        duration = level.getDuration();

        // calculating card size and card image size
        int cellWidth = screenWidth / (width + 3);
        // Bonus boards leave three cells of horizontal margin. On a 1280 x 720 screen with a 4 x 4
        // board, 1280 / 7 = 182 px. The grid of 728 px is over 648, so the cell becomes 720 / 5 =
        // 144 px.
        int gridHeight = cellWidth * height;

        // if the grid is taller than 90% of screen height,
        // to be able to playing on screen we need one more calculation
        if (gridHeight > screenHeight * 0.9) cellWidth = screenHeight / (width + 1);

        // picking randomly necessary number of cards to create a game
        Card gameCards[] = prepareRandomCards((width * height) / 2);

        // As in loadCards, the local Card array shadows the gameCards field. row is reused because
        // createRow copies each entry into a GameCard and passes the joker type by value.
        Card row[] = new Card[width];

        // arranging cards on game board and creating a card ID
        int gameIndex = 0;
        for (int i = 0; i < height; i++)
        {
            // organize cards for each row
            for (int y = 0; y < width; y++)
            {
                row[y] = gameCards[gameIndex];
                gameIndex++;

            }

            gameBoard.addView(createRow(getView(), row, cellWidth));
        }

        // each game uses same cards, so to be able to use these cards for next game we first need reset
        // their joker information
        for (int i = 0; i < gameCards.length; i++)
            gameCards[i].resetJoker();

    }

    public void stopAnimations()
    {
        try
        {
            if (gameCards != null)
            {
                for (int i = 0; i < gameCards.length; i++)
                {
                    gameCards[i].stopAnimation();
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    public void showJokerDescription()
    {
        // Up to level 5 only the first joker kind present is explained, checked in the order bomb,
        // clock, star. Later levels show an icon for every kind present.
        if (gameLevel <= 5)
        { // early levels explain the first joker with text
            if (numOfBomb > 0)
            {
                animation.showJokerText(GameCard.BOMB);
            }
            else if (numOfClock > 0)
            {
                animation.showJokerText(GameCard.CLOCK);
            }
            else if (numOfStar > 0)
            {
                animation.showJokerText(GameCard.STAR);
            }
        }
        else
        {
            animation.reset();
            if (numOfBomb > 0)
            {
                animation.showJoker(GameCard.BOMB);
            }
            if (numOfClock > 0)
            {
                animation.showJoker(GameCard.CLOCK);
            }
            if (numOfStar > 0)
            {
                animation.showJoker(GameCard.STAR);
            }
        }

    }

    // level loading method gets category number and level
    // then creates buttons with right size and necessary card images
    public void loadCards(int category, int gameLevel)
    {
        levelFragment.getScore(category, gameLevel + 1);

        // resetting number of Jokers
        bombCounter = 0;
        clockCounter = 0;
        starCounter = 0;

        // reset the card index
        cardIndex = 0;
        // a new board starts with a first card, whatever was turned on the last one
        isFirstCard = true;

        // resetting score text animation variable
        lastScore = 0;
        multiplicationOfStar = 1;

        // Infos and card animations are stopped while gameCards still holds the previous board.
        animation.closeInfos();
        stopAnimations();

        // set category and level
        this.category = category;
        this.gameLevel = gameLevel;

        // take a clean level object
        LevelInfo level = App.levels[gameLevel];

        // clean game board
        gameBoard.removeAllViews();

        // game width and height
        width = level.getWidth();
        height = level.getHeight();
        // a simple counter which keeps number of cards placed on the board
        gameCardsCounter = 0;

        // we will arrange all cards will be placed on the gameboard
        gameCards = new GameCard[width * height];

        // initializing Jokers
        numOfBomb = level.getBombCount();
        numOfClock = level.getClockCount();
        numOfStar = level.getStarCount();

        // showing joker description animation
        showJokerDescription();

        // if there is a star joker on game board, we need this multiplication variable to calculate stars
        multiplicationOfStar = level.getMultiplicationOfStar();

        // if this is a bonus game, we will not save its score which means user will lose score on exit
        // from bonus game
        isBonusGame = level.isBonusCard();
        bonus = level.bonus;
        // resetting game variables
        statics.setWidthHeight(width, height);

        duration = level.getDuration();

        // calculating card size and card image size
        int cellWidth;
        // On a 1280 x 720 landscape screen with a 4 x 3 board, 1280 / 5 = 256 px per cell. The
        // grid is then 768 px tall, more than 712.8, so the cell shrinks to 720 / 4 = 180 px.
        if (screenWidth > screenHeight)
            cellWidth = screenWidth / (width + 1);
        else
            cellWidth = screenHeight / (width + 1);

        int gridHeight = cellWidth * height;

        // if the grid is taller than 99% of screen height,
        // to be able to playing on screen we need one more calculation
        if (gridHeight > screenHeight * 0.99)
        {
            cellWidth = screenHeight / width;
        }

        // picking randomly necessary number of cards to create a game
        Card gameCards[] = prepareRandomCards(width * height / 2);

        // Here the local Card array shadows the gameCards field, which holds the GameCard views
        // that createRow fills. width * height must be even: the array holds two copies of each of
        // width * height / 2 cards, and the loop below reads one entry per cell. row is reused for
        // every row because createRow copies each entry into a new GameCard at once and passes the
        // joker type by value. That is why the joker reset after the loop leaves the board
        // unchanged.
        Card row[] = new Card[width];

        // arranging cards on game board and creating a card ID
        int gameIndex = 0;
        for (int i = 0; i < height; i++)
        {
            // organize cards for each row
            for (int y = 0; y < width; y++)
            {
                row[y] = gameCards[gameIndex];
                gameIndex++;

            }
            gameBoard.addView(createRow(getView(), row, cellWidth));
        }

        // each game uses same cards, so to be able to use these cards for next game we first need reset
        // their joker information
        for (int i = 0; i < gameCards.length; i++)
            gameCards[i].resetJoker();

        // reset score text
        score.setText("0");
    }

    private void closeCards(final GameCard card1, final GameCard card2, final int action)
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // Action 1 flips a mismatched pair back and action 2 hides a matched pair. Any
                // action clears twoCardsOpened so that clicks are accepted again.
                if (action == 1)
                {
                    card1.closeCard();
                    card2.closeCard();
                    sound.playSound(App.CARD_MOVE_EFFECT);
                }
                else if (action == 2)
                {
                    card1.hideCard();
                    card2.hideCard();
                    sound.playSound(App.CARD_MATCH_EFFECT);
                }

                twoCardsOpened = false;
            }
        };

        Task timer;
        // CATEGORY1, 2, 3 and 8 keep the pair visible for 2000 ms, and all other categories for
        // 1000 ms.
        if (category != CategoryFragment.CATEGORY2 && category != CategoryFragment.CATEGORY3
                && category != CategoryFragment.CATEGORY1 && category != CategoryFragment.CATEGORY8)
        {
            // close cards after a short delay; these categories wait longer
            timer = new Task(r, 0, 1000);
            timer.execute1Time();
        }
        else
        {
            timer = new Task(r, 0, 2000);
            timer.execute1Time();
        }
    }

    // checking if the selected card is Joker
    private void jokerControl(GameCard card1, final GameCard card2)
    {
        // The joker is taken from card1 first, and card2 is checked only when card1 has none.
        int jokerType = -1;
        boolean isJoker = false;

        // get joker type
        if (card1.isJoker())
        {
            jokerType = card1.getJokerType();
            isJoker = true;
        }
        else if (card2.isJoker())
        {
            jokerType = card2.getJokerType();
            isJoker = true;
        }

        Runnable r = null;

        // bonus card background callback function
        if (category == CategoryFragment.CATEGORY6 || category == CategoryFragment.CATEGORY5)
        {
            // For CATEGORY6 and CATEGORY5, the card's image or text and its sound run as the
            // callback of the bomb or clock animation.
            r = new Runnable()
            {
                @Override
                public void run()
                {
                    if (category == CategoryFragment.CATEGORY6)
                        animation.showImg(0, card2.getCard().getCardImg(), "");
                    else if (category == CategoryFragment.CATEGORY5)
                        animation.showImg(1, 0, card2.getCard().getContent());

                    sound.playSound(card2.getSound());
                }
            };
        }

        if (isJoker)
        {
            if (jokerType == GameCard.BOMB)
            {
                sound.playSound(App.BOMB_MATCH_EFFECT);
                animation.showJokerImg(GameCard.BOMB, "/2", Color.RED, r);
                statics.setBomb();
            }
            else if (jokerType == GameCard.CLOCK)
            {
                sound.playSound(App.CLOCK_MATCH_EFFECT);
                animation.showJokerImg(GameCard.CLOCK, "+10s", Color.GREEN, r);
            }
            else if (jokerType == GameCard.STAR)
            {
                // The star joker gets no joker animation, so the card's image and sound are shown
                // at once.
                if (category == CategoryFragment.CATEGORY6)
                    animation.showImg(0, card2.getCard().getCardImg(), "");
                else if (category == CategoryFragment.CATEGORY5) animation.showImg(1, 0,
                        card2.getCard().getContent());

                sound.playSound(card2.getSound());
            }
        }
    }

    // this method keeps cards effect and animation
    public boolean jokerCardControl(GameCard card)
    {
        // Returns true only when a joker sound was played, so callers skip the normal flip sound.
        // Types 0, 1 and 2 are bomb, clock and star, as set in prepareRandomCards.
        if (card.isJoker())
        {
            int jokerType = card.getJokerType();

            if (jokerType == GameCard.BOMB)
            {
                sound.playSound(App.BOMB_CARD_EFFECT);
                return true;
            }
            else if (jokerType == GameCard.CLOCK)
            {
                sound.playSound(App.CLOCK_CARD_EFFECT);
                return true;
            }
            else if (jokerType == GameCard.STAR)
            {
                sound.playSound(App.STAR_CARD_EFFECT);
                return true;
            }
        }
        return false;
    }

    // called when the two opened cards match
    public void matchCard()
    {
        // opening second card
        card2.openCard();

        // setting matched cards locked
        card1.setLocked();
        card2.setLocked();

        // setting two cards opened
        twoCardsOpened = true;
        // The matched pair is hidden after the closeCards delay, which also clears twoCardsOpened.
        // Until then, clicks are ignored.
        closeCards(card1, card2, 2);
        jokerControl(card1, card2);

        // showing card image and animations
        Runnable r2 = new Runnable()
        {
            @Override
            public void run()
            {
                // if second card is not joker
                if (!jokerCardControl(card2))
                {

                    // if second card is not silent card, please show extra image and play a sound
                    if (card2.getSound() != 0)
                    {
                        if (category == CategoryFragment.CATEGORY6)
                            animation.showImg(0, card2.getCard().getCardImg(), "");
                        else if (category == CategoryFragment.CATEGORY5 || category == CategoryFragment.CATEGORY1)
                        {
                            animation.showImg(1, 0, card2.getCard().getContent());
                            if (category == CategoryFragment.CATEGORY3)
                                sound.playSound(R.raw.bird);
                        }

                        sound.playSound(card2.getSound());
                    }
                    else
                    {
                        sound.playSound(App.CARD_MOVE_EFFECT);
                    }
                }
            }
        };

        // waiting 1 sec, after execute given function
        Task timer2 = new Task(r2, 0, 1000);
        timer2.execute1Time();

        // sending statics to the game object
        statics.increaseOpenedCard();
        statics.increaseMatchedCard();

        // clearing bomb
        int totalMatchedCard = statics.getTotalMatchedCard();
        int totalCard = statics.getTotalCard();
        int leftCardCount = totalCard - totalMatchedCard;

        // When the only unmatched cards left are the bomb pairs and statics.isBomb() is false,
        // those pairs are counted as matched. cardsMng(0) then locks and opens every card so the
        // board can finish.
        if (leftCardCount == numOfBomb * 2 && !statics.isBomb())
        {
            if (numOfBomb > 0)
            {
                for (int i = 0; i < numOfBomb; i++)
                {
                    statics.increaseOpenedCard();
                    statics.increaseMatchedCard();
                    if (category == CategoryFragment.CATEGORY2)
                    {
                        sound.playSound(R.raw.magic);
                    }
                    else
                    {
                        sound.playSound(App.CARD_MOVE_EFFECT);
                    }
                }
                cardsMng(0);
            }
        }

        // checking if game is finished or not, if game is finished and this is not a bonus game
        // open score screen
        if (statics.isGameFinished() && !isBonusGame)
        {
            animation.closeInfos();

            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {

                    int highScore = levelFragment.getScore(category, gameLevel + 1);
                    int score = statics.getScore();
                    boolean isNewRecord = false;

                    // Only a strictly higher score counts as a new record, so a tie does not.
                    if (score > highScore) isNewRecord = true;

                    scoreScreen.setScore(score);
                    scoreScreen.setStar(statics.getStar());

                    hide();
                    levelFragment.setScore(category, gameLevel + 1, statics.getStar(), score);
                    scoreScreen.show(isNewRecord);
                }
            };

            // The score screen opens 2000 ms after the last match and saves the score and stars
            // there. The next level is unlocked at once: levelFragment is given gameLevel + 1 for
            // the level just played, so gameLevel + 1 + 1 is the next one.
            Task timer = new Task(r, 0, 2000);
            timer.execute1Time();

            // after finishing level unlock next one
            levelFragment.setUnLocked(category, gameLevel + 1 + 1);
        }
        else if (statics.isGameFinished() && isBonusGame)
        {
            // this is a bonus game
            // we do not call score screen, because user already completed first version of game
            isFirstGameFinished = true;

            // prepare runnable class to open bonus card at second game
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    // Bonus boards save no score. They only show the bonus image and unlock the
                    // next level, 2500 ms after the last match.
                    animation.showJokerImg(555, "", Color.YELLOW, null);
                    levelFragment.setUnLocked(category, gameLevel + 1 + 1);
                }
            };

            Task timer = new Task(r, 0, 2500);
            timer.execute1Time();
        }

    }

    // if user click a card, this function will be work
    public void setCard(final GameCard card)
    {
        // A click while twoCardsOpened is set does nothing. The flag stays set until the delayed
        // runnable in closeCards clears it.
        hideAllClues();
        // if two cards are not open
        if (!twoCardsOpened)
        {
            // first card is about to opening
            if (isFirstCard)
            {
                card1 = card;

                // checking if user clicked card can be opened
                if (card1.isCardClosed())
                {
                    // The click counts as a first card only when isCardClosed() is true. Otherwise
                    // isFirstCard stays true and the next click is again treated as a first card.
                    isFirstCard = false;
                    card1.openCard();

                    statics.increaseOpenedCard();

                    // start cards effect
                    if (!jokerCardControl(card1))
                        sound.playSound(App.CARD_MOVE_EFFECT);
                }
            }
            else
            { // second card is about to opening
                card2 = card;

                // Clicking the first card again closes it, and resetting isFirstCard below starts
                // a new pair.
                if (card1.getId() == card2.getId())
                { // same card

                    // closing last click card
                    card1.closeCard();

                    // playing card flip sound
                    sound.playSound(App.CARD_MOVE_EFFECT);
                }
                else if (card1.getCard().getCardImg() == card2.getCard().getCardImg()
                        && card2.getCard().getContent().equals(""))
                {
                    // this cards are same
                    matchCard();
                }
                else if (card1.getCard().getContent().compareTo(card2.getCard().getContent()) == 0
                        && (category == CategoryFragment.CATEGORY5 || category == CategoryFragment.CATEGORY1))
                {
                    // Text cards match by content only in CATEGORY5 and CATEGORY1. The image match
                    // above also requires the second card's content to be empty.
                    matchCard();
                }
                else
                {
                    // card is selected
                    // 1- open card
                    // 2- set already opened cards locked
                    // 3- wait then close both cards

                    // start cards effect
                    if (!jokerCardControl(card2))
                    {
                        if (category == CategoryFragment.CATEGORY2)
                            sound.playSound(R.raw.magic);
                        else
                            sound.playSound(App.CARD_MOVE_EFFECT);
                    }

                    card2.openCard();
                    statics.increaseOpenedCard();

                    // Both cards stay locked while they wait out the closeCards delay.
                    card1.setLocked();
                    card2.setLocked();

                    // wait and after close both cards
                    twoCardsOpened = true;

                    closeCards(card1, card2, 1);
                }
                // open next card
                isFirstCard = true;
                // The score is redrawn after every second click, matched or not.
                setScore(statics.getScore());
            }
        }
    }

    // setting score
    private void setScore(int score)
    {
        // An unchanged score starts no animation. lastScore is updated in every case, so the next
        // animation starts from the value last set.
        if (score < lastScore)
        {
            scoreAnimation(createScoreAnimation(lastScore, score, decremental));
        }
        else if (score > lastScore)
        {
            scoreAnimation(createScoreAnimation(lastScore, score, incremental));
        }
        lastScore = score; // for changing score with an animation
    }

    // card selection method
    private LinearLayout createRow(View view, Card cards[], int width)
    {
        LinearLayout row = new LinearLayout(view.getContext());
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
        row.setLayoutParams(vp);

        for (int i = 0; i < cards.length; i++)
        {
            // The category chooses the GameCard style. The joker constructor is used only when the
            // card carries a joker, with -1 meaning none.
            if (category == CategoryFragment.CATEGORY2 || category == CategoryFragment.CATEGORY3
                    || category == CategoryFragment.CATEGORY8)
            {
                if (cards[i].getJoker() != -1)
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.ANIMAL, view.getContext(), this, cardIndex, width,
                            width, cards[i], cards[i].getJoker());
                    row.addView(gameCards[gameCardsCounter]);
                }
                else
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.ANIMAL, view.getContext(), this, cardIndex, width,
                            width, cards[i]);
                    row.addView(gameCards[gameCardsCounter]);
                }
            }
            else if (category == 15)
            {
                if (cards[i].getJoker() != -1)
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.BIRD, view.getContext(), this, cardIndex, width,
                            width, cards[i], cards[i].getJoker());
                    row.addView(gameCards[gameCardsCounter]);
                }
                else
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.BIRD, view.getContext(), this, cardIndex, width,
                            width, cards[i]);
                    row.addView(gameCards[gameCardsCounter]);
                }
            }
            else if (category == CategoryFragment.CATEGORY5)
            {
                if (cards[i].getJoker() != -1)
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.DUCK, view.getContext(), this, cardIndex, width,
                            width, cards[i], cards[i].getJoker());
                    row.addView(gameCards[gameCardsCounter]);
                }
                else
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.DUCK, view.getContext(), this, cardIndex, width,
                            width, cards[i]);
                    row.addView(gameCards[gameCardsCounter]);
                }
            }
            else if (category == 19)
            {
                if (cards[i].getJoker() != -1)
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.LADYBUG, view.getContext(), this, cardIndex, width,
                            width, cards[i], cards[i].getJoker());
                    row.addView(gameCards[gameCardsCounter]);
                }
                else
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.LADYBUG, view.getContext(), this, cardIndex, width,
                            width, cards[i]);
                    row.addView(gameCards[gameCardsCounter]);
                }
            }
            else if (category == CategoryFragment.CATEGORY1)
            {
                if (cards[i].getJoker() != -1)
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.PENGUEN, view.getContext(), this, cardIndex, width,
                            width, cards[i], cards[i].getJoker());
                    row.addView(gameCards[gameCardsCounter]);
                }
                else
                {
                    gameCards[gameCardsCounter] = new GameCard(GameCard.PENGUEN, view.getContext(), this, cardIndex, width,
                            width, cards[i]);
                    row.addView(gameCards[gameCardsCounter]);
                }
            }
            else
            {
                if (cards[i].getJoker() != -1)
                {
                    gameCards[gameCardsCounter] = new GameCard(view.getContext(), this, cardIndex, width,
                            width, cards[i], cards[i].getJoker());
                    row.addView(gameCards[gameCardsCounter]);
                }
                else
                {
                    gameCards[gameCardsCounter] = new GameCard(view.getContext(), this, cardIndex, width,
                            width, cards[i]);
                    row.addView(gameCards[gameCardsCounter]);
                }
            }

            // creating card hints
            gameCards[gameCardsCounter].createHint(view.getContext());

            // gameCardsCounter indexes the board-wide gameCards array across rows. cardIndex gives
            // each card the id compared in setCard. loadCards resets cardIndex but loadBonusCards
            // does not, so ids stay unique across both boards.
            gameCardsCounter++;
            cardIndex++;
        }
        return row;
    }

    // returns a runnable which counts the score text from start to end (0 up, 1 down)
    private Runnable createScoreAnimation(int start, final int end, final int direction)
    {
        // counter is one field shared by every score runnable, and each call rewinds it to start,
        // so a new animation takes over the count from any earlier one still posting.
        counter = start;

        // Each run shows counter and reposts itself after 10 ms, moving 50 points per step, the
        // last step landing on end, until it passes end. Counting from 0 up to 1000 shows 21 values
        // over about 210 ms.
        return new Runnable()
        {
            @Override
            public void run()
            {
                if (direction == incremental)
                {
                    if (counter <= end)
                    {
                        score.setText(counter + "");
                        counter = counter < end ? Math.min(counter + 50, end) : counter + 50;
                        mHandler.postDelayed(this, 10);
                    }
                }
                else if (direction == decremental)
                {
                    if (counter >= end)
                    {
                        // Any value not above 0 is shown as 0.
                        if (counter > 0)
                            score.setText(counter + "");
                        else
                            score.setText("0");

                        counter = counter > end ? Math.max(counter - 50, end) : counter - 50;
                        mHandler.postDelayed(this, 10);
                    }
                }
            }
        };
    }

    // score animation listener
    private void scoreAnimation(final Runnable animationRunnable)
    {
        // The runnable is handed to mHandler, created in onCreateView, which also receives each
        // reposted animation step.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.post(animationRunnable);
            }
        });
    }
}
