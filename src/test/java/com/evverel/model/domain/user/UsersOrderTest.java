package com.evverel.model.domain.user;

import static org.junit.Assert.assertEquals;

import com.evverel.models.search.UsersWrapper;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

/**
 * The users of a likes answer, read with Gson as the app reads it, come back ordered by full name.
 */
public class UsersOrderTest {

    @Test
    public void aUserWithoutAFullNameSortsFirst() {
        String json = "{\"users\":[{\"uid\":\"b\",\"fullName\":\"Bea\"},{\"uid\":\"n\",\"fullName\":null},"
                + "{\"uid\":\"a\",\"fullName\":\"Ann\"}]}";

        List<User> users = new Gson().fromJson(json, UsersWrapper.class).getUsers();

        assertEquals("n", users.get(0).getUid());
        assertEquals("a", users.get(1).getUid());
        assertEquals("b", users.get(2).getUid());
    }
}
