/*
 * Declares the typed view fields for the test dialog on top of the data-binding base class,
 * leaving all binding behaviour to a subclass. The fields cover three text inputs, two buttons, a
 * close image, three radio groups and eleven radio buttons. The constructor hands the binding
 * component, root view and local field count to ViewDataBinding, then stores each view reference.
 * The class is abstract, so instances come only from a concrete subclass that supplies these
 * views.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.app.mazade.ubuy.widget.AbEditext;

/**
 * Declares the views and leaves executeBindings, invalidateAll and the other abstract
 * ViewDataBinding methods to a subclass.
 */
public abstract class TestDialogBinding extends ViewDataBinding {
    public final AbEditext apiIosVersion;
    public final AbEditext apiOneSearchVersion;
    public final AbEditext apiVersion;
    public final AppCompatButton applyApiBtn;
    public final AppCompatButton btnDbShow;
    public final ImageView closeTestDialog;
    public final RadioGroup radioGroup;
    public final RadioButton radioKwDomain;
    public final RadioGroup radioLocalStoreGroup;
    public final RadioButton radioNrDomain;
    public final RadioGroup radioOneSearchGroup;
    public final RadioButton radioOneSearchLiveIn;
    public final RadioButton radioOneSearchStage;
    public final RadioButton radioOneSearchTest;
    public final RadioButton radioSaDomain;
    public final RadioButton radioStageLocalDomain;
    public final RadioButton radioStagingDomain;
    public final RadioButton radioTestDomain;
    public final RadioButton radioTestPanelDomain;

    /**
     * Receives every view already resolved; it performs no lookups or null checks and keeps
     * exactly what the subclass supplies.
     */
    public TestDialogBinding(Object bindingComponent, View root, int localFieldCount, AbEditext apiIosVersion, AbEditext apiOneSearchVersion, AbEditext apiVersion, AppCompatButton applyApiBtn, AppCompatButton btnDbShow, ImageView closeTestDialog, RadioGroup radioGroup, RadioButton radioKwDomain, RadioGroup radioLocalStoreGroup, RadioButton radioNrDomain, RadioGroup radioOneSearchGroup, RadioButton radioOneSearchLiveIn, RadioButton radioOneSearchStage, RadioButton radioOneSearchTest, RadioButton radioSaDomain, RadioButton radioStageLocalDomain, RadioButton radioStagingDomain, RadioButton radioTestDomain, RadioButton radioTestPanelDomain) {
        // The base class must be set up with the component, root and local field count before the
        // view fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.apiIosVersion = apiIosVersion;
        this.apiOneSearchVersion = apiOneSearchVersion;
        this.apiVersion = apiVersion;
        this.applyApiBtn = applyApiBtn;
        this.btnDbShow = btnDbShow;
        this.closeTestDialog = closeTestDialog;
        this.radioGroup = radioGroup;
        this.radioKwDomain = radioKwDomain;
        this.radioLocalStoreGroup = radioLocalStoreGroup;
        this.radioNrDomain = radioNrDomain;
        this.radioOneSearchGroup = radioOneSearchGroup;
        this.radioOneSearchLiveIn = radioOneSearchLiveIn;
        this.radioOneSearchStage = radioOneSearchStage;
        this.radioOneSearchTest = radioOneSearchTest;
        this.radioSaDomain = radioSaDomain;
        this.radioStageLocalDomain = radioStageLocalDomain;
        this.radioStagingDomain = radioStagingDomain;
        this.radioTestDomain = radioTestDomain;
        this.radioTestPanelDomain = radioTestPanelDomain;
    }
}
