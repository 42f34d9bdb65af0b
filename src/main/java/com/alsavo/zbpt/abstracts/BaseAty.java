package com.alsavo.zbpt.abstracts;

import com.milatec.frame.ui.BaseActivity;

/**
 * Common base for the app's activities; it adds nothing to BaseActivity.
 */
public abstract class BaseAty extends BaseActivity {

}
