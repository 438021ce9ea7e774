package app.userimage.upload

/** The data source of the user's picture uploads; UploadUserImageNetworkDataSourceImpl is the network one. */
interface UploadUserImageDataSource
