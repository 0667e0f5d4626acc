/*
 * A GameClassifyFragment subclass whose four overrides each return a fixed app-store protocol
 * value: the category type, plus the rank types used for category, personal category and feature
 * data.
 */
package com.alnoVo.View.localvideo;

import com.app.protocol.CategoryType;
import com.app.protocol.GameRankType;

public class AppCategoryConfig extends GameClassifyFragment {

    @Override
    protected CategoryType getCategoryType() {
        return CategoryType.XXCategoryTypeApp;
    }

    @Override
    protected GameRankType getCategoryDataType() {
        return GameRankType.XXDT_Appstore_App_Category;
    }

    @Override
    protected GameRankType getPersonalCategoryDataType() {
        return GameRankType.XXDT_Appstore_PersonalCategory;
    }

    @Override
    protected GameRankType getFeatureDataType() {
        return GameRankType.XXDT_Appstore_Feature;
    }
}
