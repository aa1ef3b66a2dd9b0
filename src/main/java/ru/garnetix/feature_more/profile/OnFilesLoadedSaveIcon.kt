/*
 * Sends a save-user request whose icon change carries the id of the first uploaded image; an empty
 * list makes images[0] throw IndexOutOfBoundsException.
 */
package ru.garnetix.feature_more.profile

import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.retrofit.request.SaveUserRequest

internal suspend fun ProfileViewModel.onFilesLoadedSaveIcon(images: ArrayList<ServerImage>) =
    repository.saveUser(SaveUserRequest.createIconChange(images[0].id.toString()))
