package com.obmenix.base.actions

/**
 * Root of every action a view model takes, so screens of both modules can dispatch feed actions
 * and app actions through one dispatch.
 */
interface Action
