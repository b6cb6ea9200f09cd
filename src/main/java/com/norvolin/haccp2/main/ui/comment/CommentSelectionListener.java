/*
 * Callback the comment list adapter uses to report which preset comment was tapped.
 */
package com.norvolin.haccp2.main.ui.comment;

import org.jetbrains.annotations.NotNull;

public interface CommentSelectionListener {
    void onCommentSelected(@NotNull com.norvolin.haccp2.data.entities.Comment item);
}
