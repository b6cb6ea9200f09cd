/*
 * Takes a photo for the current action with the system camera and finishes the action with an
 * image marker once a photo exists. Before the camera starts, a file is created in the transfer
 * folder on external storage, and its path is kept in imagePath. The camera intent gets a URI for
 * that file as its output target. When the camera returns OK, the file is decoded to fit the image
 * view, rotated by its EXIF orientation and shown. The path is then stored on the shared
 * measurement view model.
 */
package com.norvolin.haccp2.main.ui.picture

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.PictureFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.ui.InputViewModel
import com.norvolin.haccp2.utils.ImageHandler
import com.norvolin.haccp2.utils.LogTool
import java.io.File
import java.io.IOException

class Picture : ActionFragment() {

    private lateinit var binding: PictureFragmentBinding

    /**
     * Request code matched in onActivityResult to recognise the camera's result.
     */
    private val CAMERA_REQUEST = 1
    /**
     * Written just before the camera starts and read back in onActivityResult, so both sides refer
     * to the same file.
     */
    private var imagePath = ""

    private fun getPhotoURI(file: File): Uri? {
        // Before Android N a plain file URI is used; from N onward file URIs passed to other apps
        // are rejected, so a FileProvider content URI is built instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            try {
                val packageInfo: PackageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
                val packageName: String = packageInfo.packageName
                // Keeps the package name after its last dot. For example, "com.norvolin.haccp2"
                // gives "haccp2" and the authority "com.norvolin.haccp2.fileprovider". With no dot,
                // lastIndexOf returns -1 and the whole name is kept.
                val appName: String = packageName.substring(packageInfo.packageName.lastIndexOf(".") + 1)
                FileProvider.getUriForFile(requireActivity(), "com.norvolin.$appName.fileprovider", File(file.path))
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.d(e.toString())
                Toast.makeText(
                        activity,
                        getString(R.string.image_save_exception),
                        Toast.LENGTH_SHORT).show()
                Logger.e("Error while saving image! :: %s", e.toString())
                null
            }

        }
    }

    private fun onOkPressed() {
        if (measurementViewModel.photoTaken()) {
            // The marker string stands in for the value, and no deviation is reported for a photo.
            finishWithValue("[IMAGE]", false)
        } else {
            Toast.makeText(activity, getString(R.string.picture_missing), Toast.LENGTH_SHORT).show()
        }
    }

    private fun takePhotoFromCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            // Clears the preview to the empty colour so an earlier image is not shown while a new
            // capture is pending.
            binding.iv.setImageResource(R.color.norvolin_empty_image)
            try {
                // On IOException photoFile stays null and the camera is not launched.
                photoFile = ImageHandler.createImageFile(File(Environment.getExternalStorageDirectory().toString() + File.separator + ImageHandler.TRANSFER_FOLDER + File.separator))
            } catch (e: IOException) {
                Toast.makeText(activity, getString(R.string.image_save_exception), Toast.LENGTH_SHORT).show()
                Logger.e("Error while saving image! :: %s", e.toString())
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                imagePath = photoFile.absolutePath
                val photoURI = getPhotoURI(photoFile)
                LogTool.dlog("photoURI $photoURI")
                if (getPhotoURI(photoFile) != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // EXIF is read from the saved file because the camera may store the image unrotated
            // and only record its orientation.
            val exif = ExifInterface(imagePath)
            val orientation = ImageHandler.getExifOrientation(exif)
            // The view's maximum width and current height are passed as the target size for
            // decoding the image.
            val targetW = binding.iv.maxWidth
            val targetH = binding.iv.height
            var bitmap = ImageHandler.getDecodedBitmap(targetW, targetH, imagePath)
            bitmap = ImageHandler.rotateBitmap(bitmap, orientation)
            binding.iv.setImageBitmap(bitmap)
            // Stored only after a successful capture; cancelled or failed captures leave the
            // previous value in place.
            measurementViewModel.currentImage = imagePath

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.picture_fragment, container, false
        )

        // Scoped to this fragment; it only supplies the action name shown on screen.
        binding.viewModel = ViewModelProvider(this).get(InputViewModel::class.java)

        binding.btnTakePicture.setOnClickListener {
            takePhotoFromCamera()
        }

        binding.inputOk.setOnClickListener {
            onOkPressed()
        }

        binding.viewModel?.setActionNameText(measurementViewModel.actionName)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The menu OK runs the same check as the OK button.
            R.id.action_ok -> {
                onOkPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
