/*
 * Switches the main screen's four tab fragments when the radio group selection changes.
 * getFragment fills a caller's array, at least four long, with the home, category, shop and mine
 * fragments. jumpDispose installs the listener that maps each radio id to an index in that array.
 * Home and category switch at once and are remembered in jilu. Shop and mine first check login
 * through MechantIDUtils.isLogin and fall back to the remembered tab if that fails. switchover
 * adds a fragment under its index as tag the first time, then hides every fragment and shows the
 * chosen one.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.fragments.CategoryFgt;
import com.alsavo.zbpt.fragments.MainFgt;
import com.alsavo.zbpt.fragments.MineFgt;
import com.alsavo.zbpt.fragments.ShopFgt;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;

public class MainModel {
    private static MainModel mainOption;
    private Class[] clazz = {MainFgt.class, CategoryFgt.class, ShopFgt.class,
            MineFgt.class};
    private Context c;

    private MainModel() {

    }

    /**
     * Creates the instance on the first call, then returns the same object, so jilu is shared
     * across calls.
     */
    public static MainModel getInstance() {
        if (mainOption == null) {
            mainOption = new MainModel();
        }
        return mainOption;
    }

    /**
     * arrFgt must be at least four long; the slot order here is the index that switchover and the
     * radio ids use.
     */
    public void getFragment(BaseFragment[] arrFgt) {
        arrFgt[0] = new MainFgt();
        arrFgt[1] = new CategoryFgt();
        arrFgt[2] = new ShopFgt();
        arrFgt[3] = new MineFgt();
    }

    /**
     * Handles shop and mine differently from home and category: isLogin's callbacks decide whether
     * to switch. On success, a radio child is checked and the fragment is shown. On failure, the
     * check goes back to the tab stored in jilu. Checking another radio button changes the group's
     * selection, which runs this same listener again.
     */
    public void jumpDispose(final RadioGroup main_rg, final FragmentManager manager, final BaseFragment[] mainFgt, Context c) {
        this.c = c;
        main_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_home:
                        switchover(manager, mainFgt, 0);
                        // Only home and category update jilu, so after a shop or mine visit it
                        // still points to the last of those two.
                        jilu = 0;
                        break;
                    case R.id.main_category:
                        switchover(manager, mainFgt, 1);
                        jilu = 1;
                        break;
                    case R.id.main_shop:
                        MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {
                            @Override
                            public void success(String isLogin) {
                                ((RadioButton) main_rg.getChildAt(3)).setChecked(true);
                                switchover(manager, mainFgt, 2);
                            }

                            @Override
                            public void failure() {
                                // Only values 0 and 1 are handled, which matches the only values
                                // ever written to jilu.
                                switch (jilu) {
                                    case 0:
                                        ((RadioButton) main_rg.getChildAt(0)).setChecked(true);
                                        break;

                                    case 1:
                                        ((RadioButton) main_rg.getChildAt(1)).setChecked(true);
                                        break;
                                }
                            }
                        });
                        break;

                    case R.id.main_mine:
                        MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {
                            @Override
                            public void success(String isLogin) {
                                ((RadioButton) main_rg.getChildAt(4)).setChecked(true);
                                switchover(manager, mainFgt, 3);
                            }

                            @Override
                            public void failure() {
                                switch (jilu) {
                                    case 0:
                                        ((RadioButton) main_rg.getChildAt(0)).setChecked(true);
                                        break;

                                    case 1:
                                        ((RadioButton) main_rg.getChildAt(1)).setChecked(true);
                                        break;
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Index of the last home or category tab selected, starting at home (0).
     */
    private int jilu = 0;

    /**
     * Commits a separate transaction that hides each fragment, then one that shows the chosen
     * index. commitAllowingStateLoss lets these run even after the activity has saved its state,
     * at the risk of losing them on restore.
     */
    private void addFg(FragmentManager manager, BaseFragment[] mainFgt,
                       int index) {
        for (int i = 0; i < mainFgt.length; i++) {
            manager.beginTransaction().hide(mainFgt[i]).commitAllowingStateLoss();
        }
        manager.beginTransaction().show(mainFgt[index]).commitAllowingStateLoss();
    }

    private void switchover(FragmentManager manager, BaseFragment[] mainFgt,
                            int index) {
        // The tag is the array index as a string, for example "2" for the shop fragment, so each
        // fragment is added at most once.
        Fragment tag = manager.findFragmentByTag(index + "");
        if (tag == null) {
            manager.beginTransaction()
                    .add(R.id.main_content, mainFgt[index], index + "")
                    .commitAllowingStateLoss();
            addFg(manager, mainFgt, index);
        } else {
            // 已经存在了
            addFg(manager, mainFgt, index);
        }
    }
}
