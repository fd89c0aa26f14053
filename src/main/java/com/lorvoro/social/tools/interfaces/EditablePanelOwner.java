/*
 * Declares the listener that a panel's holder implements to learn that the panel's edit mode
 * changed.
 */
package com.lorvoro.social.tools.interfaces;

/**
 * 可编辑面板的持有者，接收面板编辑模式的变化
 */
public interface EditablePanelOwner {
    void onEditModeChanged(EditablePanel panel);
}
