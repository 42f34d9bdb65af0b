package com.alsavo.zbpt.activity.mine;

import com.alsavo.zbpt.utils.DataClean;

/** 缓存管理，功能见 utils.DataClean */
public class ChenDataCleanManager extends DataClean {
}
