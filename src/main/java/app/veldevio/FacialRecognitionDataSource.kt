package app.veldevio

/**
 * The verification endpoints' source; its calls are the top-level functions of app.facerecognition.data.
 */
interface FacialRecognitionDataSource
