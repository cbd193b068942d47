/*
 * Gives access to a wrapped question item of type T and its user.
 */
package com.evverel.wall;

import com.evverel.model.domain.user.User;

public interface WallQuestionItem<T> {

    T getQuestionItem();

    User getQuestionUser();
}
