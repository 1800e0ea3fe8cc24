package com.lanneria.zgplatform.common;

import com.lanneria.zgplatform.entity.UserVo;

import io.paperdb.Paper;
import io.reactivex.Single;

/**
 * The logged-in user, kept in Paper's default book under one key.
 */
public class ReactiveUser {
    private static final String KEY_USER = "USER";

    public static boolean exists() {
        return Paper.book().contains(KEY_USER);
    }

    public static UserVo read() {
        return Paper.book().read(KEY_USER);
    }

    public static void write(UserVo userVo) {
        Paper.book().write(KEY_USER, userVo);
    }

    public static void delete() {
        Paper.book().delete(KEY_USER);
    }

    /**
     * Emits on the subscribing thread; errors when no user is saved.
     */
    public static Single<UserVo> single() {
        return Single.fromCallable(ReactiveUser::read);
    }
}
