/*
 * Interface exposing a question item of generic type T together with its User.
 */
package com.evverel.features.wall;

import com.evverel.model.domain.user.User;

public interface WallQuestionItem<T> {
    T getQuestionItem();

    User getQuestionUser();
}
