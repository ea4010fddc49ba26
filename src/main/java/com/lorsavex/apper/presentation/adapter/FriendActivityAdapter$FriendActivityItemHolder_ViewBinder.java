/*
 * Hands ButterKnife a factory for friend-activity rows: each bind call returns a new
 * FriendActivityAdapter$FriendActivityItemHolder_ViewBinding, which fills the holder's view fields
 * and serves as its Unbinder.
 */
package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FriendActivityAdapter$FriendActivityItemHolder_ViewBinder implements ViewBinder<FriendActivityAdapter.FriendActivityItemHolder> {
  @Override
  public Unbinder bind(Finder finder, FriendActivityAdapter.FriendActivityItemHolder target, Object source) {
    return new FriendActivityAdapter$FriendActivityItemHolder_ViewBinding<>(target, finder, source);
  }
}
