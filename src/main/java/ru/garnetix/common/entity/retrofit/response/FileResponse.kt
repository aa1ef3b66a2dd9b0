package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.ServerImage

/**
 * The uploaded file as stored on the file server.
 */
class FileResponse(error: ApiError, data: ServerImage?) : BaseObjectResponse<ServerImage?>(error, data)
