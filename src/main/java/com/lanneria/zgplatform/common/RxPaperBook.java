package com.lanneria.zgplatform.common;

import io.paperdb.Book;
import io.paperdb.Paper;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Rx access to a Paper book. Its callers keep Integer counts in it, keyed by date.
 */
public class RxPaperBook {
    private final Book book;

    private RxPaperBook(Book book) {
        this.book = book;
    }

    public static RxPaperBook with(String bookName) {
        return new RxPaperBook(Paper.book(bookName));
    }

    /**
     * Errors with NoSuchElementException when the key is absent.
     */
    public Single<Integer> read(String key) {
        return Single.fromCallable(() -> {
            Integer value = book.read(key);
            if (value == null) {
                throw new NoSuchElementException(key);
            }
            return value;
        });
    }

    public <T> Completable write(String key, T value) {
        return Completable.fromAction(() -> book.write(key, value));
    }

    public Completable delete(String key) {
        return Completable.fromAction(() -> book.delete(key));
    }

    public Single<List<String>> keys() {
        return Single.fromCallable(book::getAllKeys);
    }
}
