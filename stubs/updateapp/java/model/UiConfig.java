/*
 * Stand-in for UpdateAppUtils' UiConfig (the library is not served): with uiType "CUSTOM" the
 * prompt is the layout customLayoutId (see UpdateAppActivity for the ids it fills in).
 */
package model;

public class UiConfig {
    public String uiType;
    public int customLayoutId;
}
