/*
 * Runs the screen where a deviation on a measured action is recorded, with an optional comment, an
 * optional photo and an optional wait with a reminder time, before the deviation is finished.
 * onCreateView inflates the layout and shows or hides each section based on flags in
 * measurementViewModel. onResume then either sends the user to a comment screen or opens the
 * camera once. The camera path creates a file, keeps its path in imagePath, launches the capture
 * and, on success, shows the rotated image and stores the path in the view model. OK checks the
 * comment rule and then calls finishWithDeviation with the wait switch state and dueDate, which
 * the reminder dialog sets.
 */
package com.norvolin.haccp2.main.ui.deviation

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.norvolin.haccp2.R
import com.norvolin.haccp2.constants.TimeStampUtilKt.getUTCTimeStamp
import com.norvolin.haccp2.databinding.DeviationFragmentBinding
import com.norvolin.haccp2.databinding.RemainingTimePickerBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.ui.InputViewModel
import com.norvolin.haccp2.utils.DialogManager
import com.norvolin.haccp2.utils.FragmentExtensionsKt.getColorFilteredIcon
import com.norvolin.haccp2.utils.ImageHandler
import com.norvolin.haccp2.utils.LogTool
import com.norvolin.haccp2.utils.TaskStateParser

import androidx.exifinterface.media.ExifInterface

import com.orhanobut.logger.Logger

import org.joda.time.LocalDateTime

import java.io.File
import java.io.IOException

class Deviation : ActionFragment() {

    private lateinit var binding: DeviationFragmentBinding

    /**
     * Stops onResume from opening the camera again each time the fragment resumes, for example
     * when the user comes back from the camera app.
     */
    private var photoOffered = false
    /**
     * UTC timestamp set by the reminder dialog's positive button and cleared by its negative
     * button; it stays empty when no reminder was picked.
     */
    private var dueDate = ""
    /**
     * Absolute path of the latest capture target, set before the camera starts so that
     * onActivityResult and onViewCreated can decode the same file.
     */
    private var imagePath: String = ""
    /**
     * Request code that onActivityResult matches against.
     */
    private val cameraRequest = 1

    /**
     * Below Nougat a plain file URI is returned; from Nougat on, a content URI comes from
     * FileProvider. If the package lookup fails, a toast is shown and null is returned, so the
     * camera is not launched.
     */
    private fun getPhotoURI(file: File): Uri? {
        var photoURI: Uri? = null
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            photoURI = Uri.fromFile(file)
        } else {
            try {
                val pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
                var appName = pInfo.packageName
                val packageName = pInfo.packageName

                // Example: package "com.norvolin.haccp2" gives appName "haccp2", so the
                // authority becomes "com.norvolin.haccp2.fileprovider".
                appName = appName.substring(packageName.lastIndexOf(".") + 1)

                photoURI = FileProvider.getUriForFile(requireActivity(),
                    "com.norvolin.$appName.fileprovider",
                    File(file.path))
            } catch (e : PackageManager.NameNotFoundException) {
                //Error message
                Logger.d(e.toString())
                Toast.makeText(activity, getString(R.string.image_save_exception), Toast.LENGTH_SHORT).show()
                Logger.e("Error while saving image! :: %s", e.toString())
            }
        }
        return photoURI
    }

    private fun makeComment()
    {
        val navController = NavHostFragment.findNavController(this)
        // Goes to a list of canned comments when defaults exist, otherwise to free-text comment
        // entry.
        if (measurementViewModel.hasDefaultComments()) {
            navController.navigate(R.id.commentList)
        } else {
            navController.navigate(R.id.comment)
        }
    }

    private fun okPressed() {
        // Blocks finishing while a required comment is missing; the user must first add one
        // through the comment header.
        if (measurementViewModel.commentRequired()) {
            Toast.makeText(activity,
                getText(R.string.comment_is_required), Toast.LENGTH_SHORT).show()
        } else {
            // dueDate is empty here unless the reminder dialog was confirmed.
            finishWithDeviation(binding.waitSwitch.isChecked, dueDate)
        }
    }

    private fun setActionName() {

        // This InputViewModel belongs to this fragment and only supplies the action name text;
        // measurement state stays in measurementViewModel.
        binding.viewModel = ViewModelProvider(this).get(InputViewModel::class.java)
        binding.viewModel?.setActionNameText(measurementViewModel.actionName)

    }

    private fun setCommentInput() {

        if (measurementViewModel.isCommentable) {
            binding.commentHeader.setOnClickListener { _: View ->
                makeComment()
            }
            binding.commentArea.visibility = View.VISIBLE
            binding.commentHeader.visibility = View.VISIBLE
            // Existing comment text is shown only when present, and the scrolling movement method
            // lets long text scroll inside its view.
            if (measurementViewModel.hasComment()) {

                binding.stringText.movementMethod = ScrollingMovementMethod()
                binding.stringText.text = measurementViewModel.currentComment
                binding.stringText.visibility = View.VISIBLE
            }
        } else {

            binding.commentArea.visibility = View.GONE
            binding.commentHeader.visibility = View.GONE
        }
    }

    private fun setPhotoInput() {

        if (measurementViewModel.isPhotographable) {
            binding.pictureHeader.setOnClickListener { _: View ->
                takePhotoFromCamera()
            }
            binding.iv.setOnClickListener { _: View ->
                takePhotoFromCamera()
            }
            binding.imageArea.visibility = View.VISIBLE
            binding.pictureHeader.visibility = View.VISIBLE

        }else  {
            binding.imageArea.visibility = View.GONE
            binding.pictureHeader.visibility = View.GONE
        }
    }

    private fun setWaitSwitch() {

        // The wait switch is enabled only when the action can be redone.
        binding.waitSwitch.isEnabled = measurementViewModel.isRedoable()
        binding.waitSwitch.setOnClickListener { view ->
            if(view is Switch && view.isChecked) {
                showTimePickerDialog()
                binding.inputOk.isEnabled = false
            }
        }
    }

    private fun showTimePickerDialog(){

        context?.let {it ->
            val dialogView = RemainingTimePickerBinding.inflate(LayoutInflater.from(it))

            // These ranges let a reminder be set from 0:00 to 23:59 ahead of now.
            dialogView.customPickerHour.maxValue = 23
            dialogView.customPickerHour.minValue = 0
            dialogView.customPickerMin.maxValue = 59
            dialogView.customPickerMin.minValue = 0

            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.set_reminder))
            builder.setView(dialogView.root)
            builder.setPositiveButton(getString(R.string.set)){ dialogInterface, _ ->
                val duration = LocalDateTime.now().plusMinutes(dialogView.customPickerMin.value).plusHours(dialogView.customPickerHour.value)
                dueDate = getUTCTimeStamp(duration)

                dialogInterface.dismiss()
                binding.inputOk.isEnabled = true
            }
            builder.setNegativeButton(getString(R.string.cancel)){ dialogInterface, _ ->
                binding.waitSwitch.isChecked = false
                dueDate = ""
                dialogInterface.dismiss()
                binding.inputOk.isEnabled = true
            }
            DialogManager.showNonStackableDialog(builder)
        }
    }

    private fun takePhotoFromCamera() {

        //Continue only if a camera app can handle the intent
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no camera app can handle the intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            // Resets the preview to the empty placeholder before a new capture replaces it.
            binding.iv.setImageResource(R.color.norvolin_empty_image)


            try {
                //create temp image file
                photoFile = ImageHandler.createImageFile(File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + ImageHandler.TRANSFER_FOLDER + File.separator))
            } catch (ex: IOException) {
                Toast.makeText(activity, getString(R.string.image_save_exception), Toast.LENGTH_SHORT).show()
                Logger.e("Error while saving image! :: %s", ex.toString())
            }
            // Continue only if the File was successfully created
            photoFile?.let { it ->
                imagePath = it.absolutePath

                //Get photo URI
                val photoURI = getPhotoURI(it)
                LogTool.dlog("photoURI $photoURI")

                if(getPhotoURI(it) != null) {
                    // With EXTRA_OUTPUT the camera writes the full image into the file, which is
                    // why onActivityResult ignores the returned data.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoURI)
                    startActivityForResult(takePictureIntent,cameraRequest)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled captures leave currentImage as it was, and the preview keeps the placeholder
        // set before launch.
        if(requestCode == this.cameraRequest && resultCode == Activity.RESULT_OK) {
            val exif = ExifInterface(imagePath)
            // The bitmap is decoded to fit the preview size and then rotated by the EXIF
            // orientation tag, because the camera records orientation there instead of rotating
            // the pixels.
            val bitmap = ImageHandler.getDecodedBitmap(binding.iv.maxWidth, binding.iv.height, imagePath)
            val rotateImage = ImageHandler.rotateBitmap(bitmap, ImageHandler.getExifOrientation(exif))
            binding.iv.setImageBitmap(rotateImage)
            // Handing the path to the shared view model is what attaches the photo to the
            // deviation.
            measurementViewModel.currentImage = imagePath
        }
    }

    //-----------------------------------------------------------------------------------------
    // Lifecycle Callbacks
    //-----------------------------------------------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.action_menu_no_delay, menu)
        // The done icon is tinted white to match the toolbar.
        menu.findItem(R.id.action_ok).icon = getColorFilteredIcon(this, R.drawable.ic_done, R.color.white)
    }

    //-----------------------------------------------------------------------------------------
    //               The User Interface
    //-----------------------------------------------------------------------------------------

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        activity?.title = getString(R.string.deviation)


        // The binding must exist before the setup calls below, since each of them reads or writes
        // views through it.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.deviation_fragment, container, false
        )

        setActionName()
        setCommentInput()
        setPhotoInput()
        setWaitSwitch()

        // The button and the menu action both go through okPressed, so the comment check applies
        // to both.
        binding.inputOk.setOnClickListener { okPressed() }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_ok -> okPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {

        // A required comment takes priority and redirects on every resume until it is given. The
        // photo prompt comes only after that, and at most once per fragment instance.
        if (measurementViewModel.commentRequired()) {
            makeComment()
        } else if (measurementViewModel.photoExpected() && !photoOffered) {
            takePhotoFromCamera()
            photoOffered = true
        }

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Show an already taken photo once the view has been laid out
        view.post {
            if (imagePath.isNotEmpty()) {
                val exif = ExifInterface(imagePath)
                val bitmap = ImageHandler.getDecodedBitmap(
                    binding.iv.maxWidth,
                    binding.iv.height,
                    imagePath
                )
                val rotateImage =
                    ImageHandler.rotateBitmap(
                        bitmap,
                        ImageHandler.getExifOrientation(exif)
                    )
                binding.iv.setImageBitmap(rotateImage)
            }
        }
    }


    /**
     * Invalid task states bring up no dialog on this screen.
     */
    override fun showDialogForInvalidTask(state: TaskStateParser.TaskValidationState) {
    }
}
