// Stand-in for xUtils 2 (com.lidroid.xutils): DbUtils entity field mark: the field holds another entity; this
// table's column `column` stores that entity's `foreign` column value, and a find loads the entity back by it.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    String column();

    String foreign();
}
