/*
 * Runtime, class-level marker that BaseActivity reads to wrap the layout in a title bar with an
 * optional title.
 */
package com.mb.roamdriver.olddriver.core.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
/**
 * 注意Activity的继承关系，如果标识在基类上可能不起作用
 */
public @interface TitleBar
{
    /**
     * Empty means no title is set.
     */
    String title() default "";
}
