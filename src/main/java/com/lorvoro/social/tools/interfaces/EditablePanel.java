/*
 * Describes a panel that reports whether editing is allowed and whether it is editing now, and can
 * switch its edit mode.
 */
package com.lorvoro.social.tools.interfaces;

/**
 * 可处于编辑模式的面板
 */
public interface EditablePanel {
    boolean isEnableEdit();

    boolean isInEditMode();

    void toggleEditMode();
}
