/*
 * Declares a contract for creating named debug widget groups, optionally at a given index, and
 * named debug widget pages.
 */
package com.ralbetec.jalnoren.debug.base.control;

import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetGroup;
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetPage;

public interface IDebugPageControl {
    IDebugWidgetGroup createDebugWidgetGroup(String groupName);

    /**
     * The interface does not define the range of index or what happens when it is out of range.
     */
    IDebugWidgetGroup createDebugWidgetGroup(String groupName, int index);

    IDebugWidgetPage createDebugWidgetPage(String pageName);
}
