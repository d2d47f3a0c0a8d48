/*
 * Shows a menu of eight category buttons, each with an animated icon, a count of unlocked levels
 * and a lock icon for categories not open in this build. The hosting activity wires in
 * collaborators through the setters before use. Once the view exists, show() and hide() slide the
 * fragment in and out. Tapping an open category records it in lastSelectedCategory, schedules a
 * change of the shared main background and scenery, hides this menu and opens the LevelFragment
 * for that category. Tapping a closed one only shows a toast.
 */
package com.telrelor.memorygame.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelor.framework.FullVersionButton;
import com.telrelor.tools.FrameSequenceAnimationForMS;
import com.telrelor.tools.SoundEffect;
import com.telrelor.tools.Task;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.MenuActivity;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

public class CategoryFragment extends Fragment {

  /**
   * Category indices; a button's position in the arrays below is its category index, from 0 to 7.
   */
  public static int CATEGORY1 = 0;
  public static int CATEGORY2 = 1;
  public static int CATEGORY3 = 2;
  public static int CATEGORY4 = 3;
  public static int CATEGORY5 = 4;
  public static int CATEGORY6 = 5;
  public static int CATEGORY7 = 6;
  public static int CATEGORY8 = 7;
  public static int CATEGORY9 = 8;
  public static int CATEGORY10 = 9;

  private RelativeLayout root;
  private ImageButton home;
  private ImageButton objects;
  private FullVersionButton full;
  private ImageButton letters;
  private ImageButton food;
  private ImageButton color;
  private SoundEffect sound;
  private ImageButton settingsButton;
  private LevelFragment levels;
  private ImageButton category1;
  private ImageButton category2;
  private ImageButton category3;
  private ImageButton category4;
  private ImageButton category5;
  private ImageButton category6;
  private ImageButton category7;
  private ImageButton category8;

  /**
   * The slots start as null because the named fields are still null when this array is built;
   * initButtonListener fills each slot with the inflated button.
   */
  private ImageButton buttons[] = { category1, category2, category3, category4, category5, category6, category7, category8 };
  /**
   * The arrays buttonResources, buttonBackgrounds, textResources and lockResources run in
   * parallel, each with eight entries, all indexed by the same category index.
   */
  private int[] buttonResources = { R.id.category1, R.id.category2, R.id.category3, R.id.category4, R.id.category5,
      R.id.category6, R.id.category7, R.id.category8 };

  private int[] buttonBackgrounds = { R.drawable.menu_igloo_button_animation, R.drawable.menu_dog_button_animation,
      R.drawable.menu_farm_button_animation, R.drawable.menu_sealife_button_animation,
      R.drawable.menu_frog_button_animation, R.drawable.menu_cute_button_animation,
      R.drawable.menu_safari_button_animation, R.drawable.menu_cat_button_animation };

  private MenuFragment menu;
  private FragmentTransaction ft;
  private SettingsFragment settingsFragment;
  private RelativeLayout mainRoot;
  /**
   * Defaults to 0, so showLastLevel before any tap reopens the first category.
   */
  private int lastSelectedCategory = 0;
  /**
   * Loaded in onCreateView and applied to the count labels in show(), so show() must run after the
   * view is created.
   */
  private Typeface tf;

  private TextView colorLevelInfo;
  private TextView lettersLevelInfo;
  private TextView objectsLevelInfo;
  private TextView foodLevelInfo;
  private ImageView animation;
  private FrameSequenceAnimationForMS animationHandler;
  private MenuActivity menuActivity;
  private int textResources[] = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
      R.id.textView6, R.id.textView7, R.id.textView8 };
  private int lockResources[] = { R.id.lockView1, R.id.lockView2, R.id.lockView3, R.id.lockView4, R.id.lockView5,
      R.id.lockView6, R.id.lockView7, R.id.lockView8 };

  public void setSettingsFragment(SettingsFragment settings) {
    settingsFragment = settings;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with attachToRoot false, as onCreateView requires, since the fragment manager
    // attaches the returned view itself.
    View view = inflater.inflate(R.layout.fragment_category2, container, false);
    root = (RelativeLayout) view.findViewById(R.id.root);
    full = (FullVersionButton) view.findViewById(R.id.fullVersionButton1);
    full.setRightTop();
    home = (ImageButton) view.findViewById(R.id.imageButton5);
    settingsButton = (ImageButton) view.findViewById(R.id.settingsButton);
    tf = Typeface.createFromAsset(view.getContext().getAssets(), "font/Public Gothic Vintage.ttf");
    animation = (ImageView) view.findViewById(R.id.animation);
    // The bird animation loops until show() restarts it or hide() stops it.
    animationHandler = new FrameSequenceAnimationForMS(animation, App.menuBirdAnimation,
        App.menuBirdAnimationDurations);
    animationHandler.setInfinitive(true);
    animationHandler.start();
    initListeners(view);
    return view;
  }

  /**
   * Reopens the LevelFragment for the category last tapped, using that category's total score as
   * the unlock value, as a tap on that category's button does.
   */
  public void showLastLevel() {
    int unlock = levels.getTotalScoreOfCategory(lastSelectedCategory);

    levels.show(lastSelectedCategory, unlock);
    sound.playSound(App.BUTTON_EFFECT);
  }

  public void setMenuActivity(MenuActivity menuActivity) {
    this.menuActivity = menuActivity;
  }

  public void setRoot(RelativeLayout root) {
    mainRoot = root;
  }

  public void setSound(SoundEffect sound) {
    this.sound = sound;
  }

  public void setMenu(MenuFragment menu) {
    this.menu = menu;
  }

  public void setLevels(LevelFragment levels) {
    this.levels = levels;
  }

  /**
   * Binds the button at position id to its layout view and icon, and attaches the tap handler; id
   * is captured as final so each listener keeps its own category.
   */
  private void initButtonListener(final int id, final View view) {

    buttons[id] = (ImageButton) view.findViewById(buttonResources[id]);
    buttons[id].setImageResource(buttonBackgrounds[id]);
    buttons[id].setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Taps are ignored while the menu fragment reports itself active.
        if (!menu.isActive()) {
          lastSelectedCategory = id;
          // The background change is skipped if setRoot was never called, but the level screen
          // below still opens.
          if (mainRoot != null) {
            // Reads lastSelectedCategory when it runs, not id, so a later tap before it runs
            // changes which background it applies.
            Runnable runnable = new Runnable() {

              @Override
              public void run() {
                // Picks which scenery layers the activity shows by the category index modulo the
                // background count. For example, with six backgrounds, index 7 gives 7 % 6 = 1 and
                // takes the second branch. Every branch checks menuActivity for null because
                // setMenuActivity is optional here.
                if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 0) {
                  if (menuActivity != null) {
                    menuActivity.showClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 1) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 2) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 3) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 4) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 5) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 6) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 7) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.hideDucks();
                  }
                } else if (lastSelectedCategory % App.CATEGORY_BACKGROUNDS.length == 8) {
                  if (menuActivity != null) {
                    menuActivity.hideClouds();
                    menuActivity.hideLeafs();
                    menuActivity.hideFishes();
                    menuActivity.hideDog();
                    menuActivity.hidePlaine();
                    menuActivity.hideCandy();
                    menuActivity.hidePlaines();
                    menuActivity.showDucks();
                  }
                } else {
                  if (menuActivity != null) {
                    menuActivity.showClouds();
                    menuActivity.showLeafs();
                  }
                }
                // Uses the same modulo as the branch test, so the index always stays inside
                // CATEGORY_BACKGROUNDS.
                mainRoot.setBackgroundResource(App.CATEGORY_BACKGROUNDS[lastSelectedCategory
                    % App.CATEGORY_BACKGROUNDS.length]);
              }
            };
            // Only open categories change the background. The work goes to a Task built with 0 and
            // 700 and run once, not straight on this thread.
            if (App.CATEGORY_CONTROL[lastSelectedCategory % App.CATEGORY_CONTROL.length]) {
              Task timer = new Task(runnable, 0, 700);
              timer.execute1Time();
            }
          }

          // CATEGORY_CONTROL decides open or locked; the modulo keeps any index within that array.
          if (App.CATEGORY_CONTROL[lastSelectedCategory % App.CATEGORY_CONTROL.length]) {
            // Hides this menu before showing levels, so the two fragments swap rather than stack.
            hide();

            // id and lastSelectedCategory are equal here, since lastSelectedCategory was set from
            // id above.
            int unlock = levels.getTotalScoreOfCategory(id);

            levels.show(lastSelectedCategory, unlock);
            sound.playSound(App.BUTTON_EFFECT);
          } else {
            // The view passed to initButtonListener supplies the context. The message string comes
            // from the framework module's resources, not this app's R.
            Toast.makeText(view.getContext(), getString(com.telrelor.framework.R.string.unavailable_in_lite),
                Toast.LENGTH_LONG).show();
          }
        }
      }
    });
  }

  private void initListeners(View view) {
    // settingsFragment must have been set before this button is tapped.
    settingsButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        settingsFragment.show();
        sound.playSound(App.BUTTON_EFFECT);
      }
    });

    // Covers all eight buttons, since buttonResources has one id per category.
    for (int i = 0; i < buttonResources.length; i++) {
      initButtonListener(i, view);
    }

  }

  protected int getLastSelectedCategory() {
    return lastSelectedCategory;
  }

  /**
   * Needs the view created and mainRoot, menuActivity and levels set, with the fragment's views
   * attached to the activity, because the labels are looked up through getActivity().
   */
  public void show() {
    // Stops and replaces the animation instead of resuming it, so the loop starts from its first
    // frame each time the menu appears.
    animationHandler.stop();
    animationHandler = null;
    System.gc();
    animationHandler = new FrameSequenceAnimationForMS(animation, App.menuBirdAnimation,
        App.menuBirdAnimationDurations);
    animationHandler.start();
    animationHandler.setInfinitive(true);

    // Resets the shared background and scenery to the default menu look, undoing any
    // category-specific changes from a tap.
    mainRoot.setBackgroundResource(App.defaultBg);
    menuActivity.showClouds();
    menuActivity.hideLeafs();
    menuActivity.hideFishes();
    menuActivity.hideDog();
    menuActivity.hidePlaine();
    menuActivity.hideCandy();
    menuActivity.hidePlaines();
    menuActivity.hideDucks();

    for (int i = 0; i < textResources.length; i++) {

      TextView textView = (TextView) getActivity().findViewById(textResources[i]);
      textView.setTypeface(tf);
      textView.setTextColor(getActivity().getResources().getColor(R.color.category_text));
      // The empty-string prefix turns the int count into text for setText.
      textView.setText("" + levels.getUnlockedLevelCount(i));
    }

    // This loop only ever makes lock icons visible; it never hides one. Visibility for open
    // categories is whatever the layout sets.
    for (int i = 0; i < lockResources.length; i++) {
      ImageView lockImage = (ImageView) getActivity().findViewById(lockResources[i]);
      if (!App.CATEGORY_CONTROL[i % App.CATEGORY_CONTROL.length]) {
        lockImage.setVisibility(View.VISIBLE);
      }
    }

    // A new transaction is needed each time, because a committed FragmentTransaction cannot be
    // reused.
    ft = getFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter, R.anim.fragment_slide_top_to_bottom);
    ft.show(this);
    // Any exception from commit, such as one thrown after the activity saved its state, is
    // swallowed, and the fragment stays as it was.
    try {
      ft.commit();
    } catch (Exception e) {
    }
  }

  /**
   * Stops the bird animation so it does not run while the menu is hidden. show() builds a fresh
   * one on return.
   */
  public void hide() {
    animationHandler.stop();
    ft = getFragmentManager().beginTransaction();
    // Slides out to the left, while show() slides in from the bottom, so the two moves look
    // different.
    ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
    ft.hide(this);
    // As in show(), a failed commit is swallowed and the fragment stays visible.
    try {
      ft.commit();
    } catch (Exception e) {
    }
  }
}
